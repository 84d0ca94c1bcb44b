/*
 * Drives booking and payment end to end. bookingForm opens an item's booking form, and submit sets
 * a date through the picker and places the order. payScreen then builds the pay screen from the
 * intent that submit captured. choose and alert are shared waits, one for the coupon chooser and
 * one for a dialog found by the start of its message. Each test starts from a reset store and a
 * logged-in user kept in main. PaymentNotice.pay marks an order paid between taps, so the paid
 * state changes while the pay screen is open.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.model.OrderInfoDTO;
import com.valrario.android.mvp.view.ReturnCashTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PaymentNotice;

/** Booking an item, paying the order, and the order's own page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Main screen of the user logged in by setUp; only paidOrderFromListChangesDateAndBuysAgain
     * goes through it.
     */
    private NewMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Resetting the store before logging in keeps counts, such as the order list's two rows,
        // the same from test to test.
        Run.freshStore();
        main = Run.loggedIn("13800000001");
    }

    /** The item page's 预订 opens the booking form; returns it once its lists have brought the total down to this. */
    private static CreateOrderActivity bookingForm(String itemId, String total) {
        ItemDetailNewActivity item = Robolectric.buildActivity(ItemDetailNewActivity.class,
                new Intent().putExtra("itemId", itemId)).setup().get();
        // The booking row gets its click listener only after the item has loaded, so a click made
        // before then would do nothing.
        Run.until(() -> item.findViewById(R.id.yd_layout).hasOnClickListeners());
        item.findViewById(R.id.yd_layout).performClick();
        CreateOrderActivity form = Run.open(CreateOrderActivity.class);
        // Waiting for the exact total makes sure the default coupon and voucher have both been
        // applied; for i1 that is 3000 less 100 and 80, which gives 2820元.
        Run.until(() -> total.equals(Run.text(form, R.id.createorder_wkmoney)));
        return form;
    }

    /** Confirms the open date picker (it starts on tomorrow); moved by some years, on the 1st of that month. */
    private static String pickDate(int years) {
        Run.idle(100);
        // The picker is the latest popup window. Its child 0 is the header, with the confirm
        // button at index 1, and its child 1 holds the day, month and year wheels.
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        NumberPicker day = (NumberPicker) wheels.getChildAt(0), month = (NumberPicker) wheels.getChildAt(1), year = (NumberPicker) wheels.getChildAt(2);
        if (years != 0) {
            // Day 1 exists in every month, so the shifted date is always valid; pickDate(-1) gives
            // a past date and pickDate(1) a future one.
            year.setValue(year.getValue() + years);
            day.setValue(1);
        }
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // Read from the wheels after confirming and zero-padded to yyyy-MM-dd, so month 3 and day
        // 1 become 03 and 01; callers compare it with the page's bookTime text.
        return String.format("%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
    }

    /** Places the order (asked for a date first, set through the dialog); returns the started pay screen's intent. */
    private static Intent submit(CreateOrderActivity form) {
        assertFalse(form.findViewById(R.id.reset_booktime).isShown()); // 重新选择 comes with a chosen date
        // With no date set, the first tap brings up the date prompt instead of placing the order.
        form.findViewById(R.id.createorder_btn).performClick();
        alert("请设置预约面诊时间").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String date = pickDate(0);
        assertEquals(date, Run.text(form, R.id.bookTime));
        assertTrue(form.findViewById(R.id.reset_booktime).isShown());
        // The second tap, made with a date chosen, places the order; the helper returns the intent
        // that the form started for PayOrderActivity.
        form.findViewById(R.id.createorder_btn).performClick();
        return Run.until(() -> Run.started(PayOrderActivity.class));
    }

    /** Books the item and opens the pay screen for the new order. */
    private static PayOrderActivity payScreen(String itemId, String total) {
        // The pay screen is built straight from the captured intent, so it gets the same
        // orderInfoDTO extra that the form sent.
        return Robolectric.buildActivity(PayOrderActivity.class, submit(bookingForm(itemId, total))).setup().get();
    }

    /** Waits for the shown alert whose message starts so. */
    private static AlertDialog alert(String message) {
        return Run.until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Only a showing dialog counts, and String.valueOf copes with a null message; the
            // supplier yields null until a matching alert is up.
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith(message) ? d : null;
        });
    }

    /** Opens the choice behind this row, taps the given row of its list (after it shows this many) and hands the result back. */
    private static void choose(CreateOrderActivity form, int layout, int rows, int row, int confirm) {
        form.findViewById(layout).performClick();
        // The form starts the chooser for a result. Its intent is replayed into a separately built
        // chooser, and the chooser's result code and intent are handed back to the form at the
        // end.
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectAvailableCouponActivity select = Robolectric.buildActivity(SelectAvailableCouponActivity.class, ask).setup().get();
        RecyclerView list = select.findViewById(R.id.paging_list_view);
        // rows is the expected list size; waiting for it before tapping makes sure the tapped
        // position exists.
        Run.until(() -> list.getAdapter().getItemCount() == rows);
        Run.idle(100);
        Run.row(list, row).findViewById(R.id.totalLayout).performClick();
        // confirm is a button id or 0; the tests pass confirm_select for the voucher chooser and 0
        // for the coupon chooser.
        if (confirm != 0) select.findViewById(confirm).performClick();
        shadowOf(form).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void bookItemWithChosenCouponAndVouchers() {
        CreateOrderActivity form = bookingForm("i1", "2820元");
        assertEquals("-100元 >", Run.text(form, R.id.coupon));
        assertEquals("-80元 >", Run.text(form, R.id.cash_voucher));

        // Row 1 of each two-row list picks the smaller discount: 3000 − 20 − 50 = 2930, so the
        // total rises by 110 from 2820.
        choose(form, R.id.coupon_layout, 2, 1, 0);
        assertEquals("-20元 >", Run.text(form, R.id.coupon));
        choose(form, R.id.cash_voucher_layout, 2, 1, R.id.confirm_select);
        assertEquals("-50元 >", Run.text(form, R.id.cash_voucher));
        assertEquals("2930元", Run.text(form, R.id.createorder_wkmoney));

        Intent pay = submit(form);
        OrderInfoDTO order = (OrderInfoDTO) pay.getSerializableExtra("orderInfoDTO");
        assertEquals(0, order.getOrderStatus());
        // The order carries the discounted total as needOfflinePay.
        assertEquals(2930, order.getNeedOfflinePay());
        assertEquals(Run.text(form, R.id.bookTime), order.getBookTime());
        // Placing the order closes the booking form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void couponAboveThePriceIsNotOffered() {
        // i4's total is 500元 after its 20 off, and the chooser must list only the single 满0减20
        // coupon.
        CreateOrderActivity form = bookingForm("i4", "500元");
        assertEquals("-20元 >", Run.text(form, R.id.coupon));
        form.findViewById(R.id.coupon_layout).performClick();
        SelectAvailableCouponActivity select = Robolectric.buildActivity(SelectAvailableCouponActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = select.findViewById(R.id.paging_list_view);
        Run.until(() -> list.getAdapter().getItemCount() == 1);
        Run.idle(100);
        assertEquals("满0减20", Run.text(Run.row(list, 0), R.id.coupon_name));
    }

    @Test
    public void couponListShowsOnceAfterTurningThePhone() {
        CreateOrderActivity form = bookingForm("i4", "500元");
        form.findViewById(R.id.coupon_layout).performClick();
        ActivityController<SelectAvailableCouponActivity> select = Robolectric.buildActivity(SelectAvailableCouponActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup();
        Run.until(() -> ((RecyclerView) select.get().findViewById(R.id.paging_list_view)).getAdapter().getItemCount() == 1);
        // recreate rebuilds the chooser the way a rotation does; the layout must still have
        // exactly one child, so views added again on recreation would show up as extras.
        select.recreate();
        Run.settle();
        assertEquals(1, ((ViewGroup) select.get().findViewById(R.id.chatdetail_layout)).getChildCount());
    }

    @Test
    public void alipayLeavesOrderUnpaid() {
        PayOrderActivity pay = payScreen("i1", "2820元");
        // The pay screen of a new order opens with the cash-back tip dialog, which is dismissed
        // before the pay buttons are used.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReturnCashTipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        pay.findViewById(R.id.alipaylayout).performClick();
        pay.findViewById(R.id.gopaybtn).performClick();
        // Confirming the Alipay prompt with no payment recorded makes the screen find no payment,
        // show a toast and hand over to the order's detail page.
        alert("请在支付宝中完成本次支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent detail = Run.until(() -> Run.started(OrderInfoDetailActivity.class));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("暂未查询到订单支付成功信息"));
        assertTrue(pay.isFinishing());

        OrderInfoDetailActivity page = Robolectric.buildActivity(OrderInfoDetailActivity.class, detail).setup().get();
        Run.until(() -> "待支付".equals(Run.text(page, R.id.orderinfo_status)));
        // On an unpaid order, the operation button restarts payment for the same order id, with
        // showTip false.
        page.findViewById(R.id.ope_btn).performClick();
        Intent again = Run.started(PayOrderActivity.class);
        assertEquals(detail.getStringExtra("orderId"), ((OrderInfoDTO) again.getSerializableExtra("orderInfoDTO")).getId());
        assertFalse(again.getBooleanExtra("showTip", true));
    }

    @Test
    public void closingTheTipWhileThePacketSpinsDoesNotCrash() throws Exception {
        payScreen("i1", "2820元");
        ReturnCashTipDialog tip = (ReturnCashTipDialog) ShadowDialog.getLatestDialog();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is swapped for one that records crashes from any thread, such as the
        // spin's timer thread. It is restored in finally so that later tests keep the previous
        // handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            tip.findViewById(R.id.open_group_award).performClick();
            // Closing the dialog right after starting the spin is the race under test: the timer
            // still fires after the dialog is gone.
            tip.findViewById(R.id.group_award_close).performClick();
            alert("手气红包已成功发放至您帐户");
            Thread.sleep(1500); // the spin's one-second timer has run
            Run.idle(100);
            // Comparing with an empty list puts any recorded throwables into the failure message.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void payScreenShowsTheOrdersAmount() {
        assertEquals("1850元", Run.text(payScreen("i2", "1850元"), R.id.pay_amount));
    }

    @Test
    public void paidOrderIsNotPaidTwice() throws Exception {
        PayOrderActivity pay = payScreen("i2", "1850元");
        pay.findViewById(R.id.gopaybtn).performClick();
        alert("请在微信中完成本次支付");
        // Marks the order paid by its id between the two taps, so the second gopay tap finds the
        // order already paid.
        PaymentNotice.pay(((OrderInfoDTO) pay.getIntent().getSerializableExtra("orderInfoDTO")).getId());
        pay.findViewById(R.id.gopaybtn).performClick();
        Run.until(() -> "该笔订单已经成功支付，不要重复支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidOrderFromListChangesDateAndBuysAgain() throws Exception {
        PayOrderActivity pay = payScreen("i2", "1850元");
        pay.findViewById(R.id.gopaybtn).performClick();
        AlertDialog asked = alert("请在微信中完成本次支付");
        // Here the payment lands while the WeChat prompt is still open, so confirming the prompt
        // finds it and shows the success toast.
        PaymentNotice.pay(((OrderInfoDTO) pay.getIntent().getSerializableExtra("orderInfoDTO")).getId());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> "订单已支付成功".equals(ShadowToast.getTextOfLatestToast()));

        Run.mineRow(main, R.id.orderinfo_layout);
        RecyclerView orders = main.findViewById(R.id.paging_list_view);
        Run.until(() -> orders.getAdapter().getItemCount() == 2);
        Run.idle(100);
        // Row 0 is the order just paid, since its detail page is expected to read 已支付，待消费.
        Run.row(orders, 0).performClick();
        OrderInfoDetailActivity page = Run.open(OrderInfoDetailActivity.class);
        Run.until(() -> "已支付，待消费".equals(Run.text(page, R.id.orderinfo_status)));
        // A paid order shows a consume code of eight characters.
        assertEquals(8, Run.text(page, R.id.consume_code).length());
        String booked = Run.text(page, R.id.bookTime);

        page.findViewById(R.id.modify_booktime).performClick();
        // A date a year back lies in the past, so the change is refused with a toast and the
        // picker is opened again for the next try.
        pickDate(-1);
        assertEquals("面诊时间必须在今天或之后的某天", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.modify_booktime).performClick();
        String date = pickDate(1);
        Run.until(() -> ("面诊时间已成功修改为: " + date).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(date, Run.text(page, R.id.bookTime));
        // The new date is the 1st of a month a year ahead, so it differs from the date first
        // booked.
        assertNotEquals(booked, date);

        assertEquals("再次购买", Run.text(page, R.id.ope_btn));
        // Once the order is paid, the operation button buys the same item again by starting its
        // item page.
        page.findViewById(R.id.ope_btn).performClick();
        assertEquals("i2", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));
    }
}
