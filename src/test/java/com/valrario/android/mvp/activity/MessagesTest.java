/*
 * Checks the Messages tab of the main screen for logged-in user u4. The reply list and the
 * system-notice list sit on pages 1 and 2 of its pager. The unread badge must show from the
 * server's count, hide once the tab is opened, and show again when a push broadcast arrives. setUp
 * calls Run.freshStore() and reopens the main screen as u4 before each test.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.MsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Messages tab's reply and system notice lists; the unread badge from the server's count and a push. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Main screen built anew in setUp for each test.
     */
    private NewMainActivity main;

    @Before
    public void setUp() {
        Run.freshStore(); // u4's reply is unread again
        main = Run.mainAsU4();
    }

    /**
     * Switches to tab index 3 and returns the view of the fragment tagged with MsgFragment's class
     * name.
     */
    private View messagesTab() {
        Run.tab(main, 3);
        return main.getSupportFragmentManager().findFragmentByTag(MsgFragment.class.getName()).getView();
    }

    /**
     * Waits until the list has bound at least one row, since rows arrive after the page loads;
     * callers then read row 0.
     */
    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Run.until(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * The pager's adapter is cast to FragmentPagerItemAdapter; getPage returns the fragment for
     * position i, whose view holds the list.
     */
    private static View page(ViewPager pager, int i) {
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i).getView();
    }

    @Test
    public void readRepliesAndSystemNotifications() {
        ViewPager pager = messagesTab().findViewById(R.id.viewpager);
        // Page 1 is the replies page; making it current before reading lets its fragment create
        // its view.
        pager.setCurrentItem(1);
        Run.idle(100);
        View reply = list(page(pager, 1)).getChildAt(0);
        assertEquals("谢谢！", Run.text(reply, R.id.comment_item_content));
        assertEquals("我 : 恢复得真好", Run.text(reply, R.id.orig_comment_content));
        reply.findViewById(R.id.totalLayout).performClick();
        // Clicking the reply row must open ReplyListActivity with commentId c1.
        assertEquals("c1", Run.started(ReplyListActivity.class).getStringExtra("commentId"));

        pager.setCurrentItem(2);
        Run.idle(100);
        View notice = list(page(pager, 2)).getChildAt(0);
        assertEquals("看看精选笔记 imei://yzsapp?noteId=n1", Run.text(notice, R.id.jmui_msg_content));
        assertEquals("示例应用官方帐号", Run.text(notice, R.id.jmui_display_name_tv));
    }

    @Test
    public void serverCountAndPushShowUnreadBadge() {
        // Waits for the badge to appear without opening the tab, so it can only come from the
        // unread count the server reports for u4.
        Run.until(() -> !main.numberBadgeItem.isHidden()); // u4's unread reply on the stand-in
        messagesTab();
        // Opening the Messages tab clears the badge.
        assertTrue(main.numberBadgeItem.isHidden());
        // Leaves the Messages tab first, so the push arrives while another tab shows and the badge
        // can appear again.
        Run.tab(main, 0);
        // Builds a broadcast shaped like a push message: the category is the app's package, and
        // the extra is a JSON message for u4 with readStatus 0.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.valrario.android")
                .putExtra("cn.jpush.android.MESSAGE", "{\"id\":\"p1\",\"toUserId\":\"u4\",\"type\":\"1\",\"readStatus\":0,\"businessContent\":\"{}\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Run.idle(100);
        assertFalse(main.numberBadgeItem.isHidden());
    }
}
