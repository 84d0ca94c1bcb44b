package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.MsgFragment;
import com.valrario.android.util.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J41: the Messages tab's reply and system notification lists, and a push lighting the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private NewMainActivity main;

    @Before
    public void setUp() {
        Run.fresh();
        Run.loginU4();
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.until(() -> LoginHelper.getInstance().isLogin());
    }

    private View messagesTab() {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        Run.idle(100);
        return main.getSupportFragmentManager().findFragmentByTag(MsgFragment.class.getName()).getView();
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Run.until(() -> list.getChildCount() > 0);
        return list;
    }

    private static View page(ViewPager pager, int i) {
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i).getView();
    }

    @Test
    public void readRepliesAndSystemNotifications() {
        ViewPager pager = messagesTab().findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Run.idle(100);
        View reply = list(page(pager, 1)).getChildAt(0);
        assertEquals("谢谢！", ((TextView) reply.findViewById(R.id.comment_item_content)).getText().toString());
        assertEquals("我 : 恢复得真好", ((TextView) reply.findViewById(R.id.orig_comment_content)).getText().toString());
        reply.findViewById(R.id.totalLayout).performClick();
        assertEquals("c1", Run.started(ReplyListActivity.class).getStringExtra("commentId"));

        pager.setCurrentItem(2);
        Run.idle(100);
        View notice = list(page(pager, 2)).getChildAt(0);
        assertEquals("签到领积分 imei://yzsapp/signin", ((TextView) notice.findViewById(R.id.jmui_msg_content)).getText().toString());
        assertEquals("示例应用官方帐号", ((TextView) notice.findViewById(R.id.jmui_display_name_tv)).getText().toString());
    }

    @Test
    public void pushShowsUnreadBadge() {
        assertTrue(main.numberBadgeItem.isHidden());
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.valrario.android")
                .putExtra("cn.jpush.android.MESSAGE", "{\"id\":\"p1\",\"toUserId\":\"u4\",\"type\":\"1\",\"readStatus\":0,\"businessContent\":\"{}\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Run.idle(100);
        assertFalse(main.numberBadgeItem.isHidden());
    }
}
