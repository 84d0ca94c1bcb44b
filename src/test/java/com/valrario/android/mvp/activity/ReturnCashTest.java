package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.view.ReturnCashDialog;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.ReturnCashPacketRotateAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31-J34: the cash-back red packets of user u4 (seed: o4d/rc4d not effective, rc4c and rc4b to apply, rc4a unopened). */
@RunWith(RobolectricTestRunner.class)
public class ReturnCashTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /** Logs u4 in, opens 我的 -> 返现红包 and waits for the rows of the 全部 tab (newest first). */
    private static RecyclerView openList() {
        Run.sp("sp_file_name_userinfo").edit().putString("userId", "u4").putString("token", "standin-token-u4").commit();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.until(() -> LoginHelper.getInstance().isLogin());
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        Run.idle(100);
        main.findViewById(R.id.redpacket_layout).performClick();
        Intent list = Run.started(ReturnCashRedPacketListActivity.class);
        ReturnCashRedPacketListActivity screen = Robolectric.buildActivity(ReturnCashRedPacketListActivity.class, list).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        RecyclerView rows = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.paging_list_view);
        Run.until(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's button and builds the screen it starts. */
    private static <T extends Activity> T tap(RecyclerView rows, int position, Class<T> screen) {
        row(rows, position).findViewById(R.id.duihuan_btn).performClick();
        return Robolectric.buildActivity(screen, Run.started(screen)).setup().get();
    }

    @Test
    public void browseCashBackRedPackets() {
        RecyclerView rows = openList();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("订单待消费", ((TextView) row(rows, 0).findViewById(R.id.coupon_status)).getText().toString());
        row(rows, 0).findViewById(R.id.duihuan_btn).performClick();
        assertEquals("o4d", Run.started(OrderInfoDetailActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void unpackCashBackRedPacket() {
        ReturnCashApplyActivity apply = tap(openList(), 2, ReturnCashApplyActivity.class);
        ReturnCashDialog dialog = Run.until(() -> (ReturnCashDialog) ShadowDialog.getLatestDialog());
        View packet = dialog.findViewById(R.id.open_group_award);
        packet.performClick();
        assertTrue(packet.getAnimation() instanceof ReturnCashPacketRotateAnimation);
        Run.until(() -> "返现红包领取成功,接下来赶紧去填写返现申请吧~".equals(ShadowToast.getTextOfLatestToast()));
        Run.until(() -> !dialog.isShowing());
        assertEquals("返现申请", ((TextView) apply.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.submit_btn).getVisibility());
    }
}
