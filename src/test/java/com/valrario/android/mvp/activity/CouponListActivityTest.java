/*
 * Opens the coupon screen from a logged-in user's mine tab and checks the rows of its three
 * ViewPager tabs: coupons, hospital red packets and cash vouchers. The tab helper switches pages,
 * finds the matching fragment among the screen's fragments and waits for its list to reach an
 * expected row count. The assertions therefore only read finished lists.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.CashVoucherListFragment;
import com.valrario.android.mvp.fragment.CouponListFragment;
import com.valrario.android.mvp.fragment.HospitalRedPacketListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons, hospital red packets and bargain vouchers. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    private CouponListActivity screen;

    @Before
    public void setUp() throws Exception {
        Run.freshStore();
        NewMainActivity main = Run.loggedIn("13800000001");
        Run.mineRow(main, R.id.coupon_layout);
        screen = Run.open(CouponListActivity.class);
    }

    /** Shows the tab and returns its list once it holds this many rows. */
    private RecyclerView tab(int page, Class<? extends Fragment> type, int rows) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(page);
        Run.idle(100);
        // ViewPager keeps neighbouring pages attached, so the fragment is picked by type, not by
        // position.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.paging_list_view);
                // Waiting on the adapter's count, not on child views, ensures the data has
                // arrived; the extra idle lets the rows bind.
                Run.until(() -> list.getAdapter().getItemCount() == rows);
                Run.idle(100);
                return list;
            }
        }
        // This is reached when no attached fragment has the requested type.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String row(RecyclerView list, int position, int id) {
        return Run.text(Run.row(list, position), id);
    }

    @Test
    public void browseCouponsRedPacketsAndVouchers() {
        // The four coupons cover the statuses 可使用, 已使用 and 已过期/失效 at rows 0, 2 and 3.
        RecyclerView coupons = tab(0, CouponListFragment.class, 4);
        assertEquals("满1000减100", row(coupons, 0, R.id.coupon_name));
        assertEquals("可使用", row(coupons, 0, R.id.coupon_status));
        assertEquals("已使用", row(coupons, 2, R.id.coupon_status));
        assertEquals("已过期/失效", row(coupons, 3, R.id.coupon_status));

        // Tabs are visited in the order 0, 2, 1; page 2 holds three vouchers, and the last one has
        // expired.
        RecyclerView vouchers = tab(2, CashVoucherListFragment.class, 3);
        assertEquals("抵扣50元", row(vouchers, 0, R.id.coupon_name));
        assertEquals("已过期/失效", row(vouchers, 2, R.id.coupon_status));

        RecyclerView packets = tab(1, HospitalRedPacketListFragment.class, 1);
        assertEquals("满500减50", row(packets, 0, R.id.coupon_name));
        // Clicking the packet's body opens the issuing hospital's page with that hospital's id,
        // h2.
        Run.row(packets, 0).findViewById(R.id.totalLayout).performClick();
        assertEquals("h2", Run.started(HospitalHomepageActivity.class).getStringExtra("hospitalId"));
    }
}
