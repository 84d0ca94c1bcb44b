package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.model.OrderInfoDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26, J28, J29: booking an item, paying the order, and the order's own page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() throws Exception {
        Run.freshStore();
        Run.loggedIn("13800000001");
    }

    /** The item page's 预订 opens the booking form; returns it once its three lists have answered. */
    private static CreateOrderActivity bookingForm(String itemId) {
        ItemDetailNewActivity item = Robolectric.buildActivity(ItemDetailNewActivity.class,
                new Intent().putExtra("itemId", itemId)).setup().get();
        Run.until(() -> item.findViewById(R.id.yd_layout).hasOnClickListeners());
        item.findViewById(R.id.yd_layout).performClick();
        CreateOrderActivity form = Robolectric.buildActivity(CreateOrderActivity.class, Run.started(CreateOrderActivity.class)).setup().get();
        Run.until(() -> !text(form, R.id.createorder_wkmoney).isEmpty());
        Run.idle(500);
        return form;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the open date picker as it stands (it starts on tomorrow). */
    private static void pickDate() {
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void bookItemWithChosenCoupon() {
        CreateOrderActivity form = bookingForm("i2");
        assertEquals("-100元 >", text(form, R.id.coupon));
        assertEquals("-50元 >", text(form, R.id.hospitalRedPacket));
        assertEquals("1850元", text(form, R.id.createorder_wkmoney));

        form.findViewById(R.id.coupon_layout).performClick();
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectAvailableCouponActivity select = Robolectric.buildActivity(SelectAvailableCouponActivity.class, ask).setup().get();
        RecyclerView list = select.findViewById(R.id.paging_list_view);
        Run.until(() -> list.getAdapter().getItemCount() == 2);
        Run.idle(100);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.totalLayout).performClick();
        shadowOf(form).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("-20元 >", text(form, R.id.coupon));
        assertEquals("1930元", text(form, R.id.createorder_wkmoney));

        form.findViewById(R.id.book_layout).performClick();
        pickDate();
        form.findViewById(R.id.createorder_btn).performClick();
        Intent pay = Run.until(() -> Run.started(PayOrderActivity.class));
        OrderInfoDTO order = (OrderInfoDTO) pay.getSerializableExtra("orderInfoDTO");
        assertEquals(0, order.getOrderStatus());
        assertEquals(1930, order.getNeedOfflinePay());
        assertEquals(text(form, R.id.bookTime), order.getBookTime());
        assertTrue(form.isFinishing());
    }
}
