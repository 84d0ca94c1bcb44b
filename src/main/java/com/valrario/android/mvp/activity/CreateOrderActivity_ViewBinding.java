/*
 * Connects twenty-seven view fields of CreateOrderActivity to views in its layout by resource id,
 * and releases them in unbind. The constructor fills every field in one pass, so the activity can
 * only use them after a binding object exists. unbind sets the same fields to null and may run
 * only once per binding. The views cover the phone number and its update tip, the message input,
 * discount and payment amounts, the coupon, hospital red packet and cash voucher rows, the title
 * bar, the item summary and the booking time block.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what marks the bindings as
     * cleared.
     */
    private CreateOrderActivity target;

    @UiThread
    public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
        // Uses the decor view as the search root, so any view in the activity's content layout is
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
        // Stored first so that unbind can later reach the same activity and clear its fields.
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from the layout or the
        // view is not of the given class; the quoted field name is used in that message.
        target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.createorder_phonenum, "field 'mPhoneNum'", TextView.class);
        target.mLiuYan = Utils.findRequiredViewAsType(source, R.id.createorder_liuyan, "field 'mLiuYan'", EditText.class);
        target.mDiscount = Utils.findRequiredViewAsType(source, R.id.createorder_discount, "field 'mDiscount'", TextView.class);
        target.mUpdatePhone = Utils.findRequiredViewAsType(source, R.id.createorder_phonenum_updatetip, "field 'mUpdatePhone'", TextView.class);
        target.mWkMoney = Utils.findRequiredViewAsType(source, R.id.createorder_wkmoney, "field 'mWkMoney'", TextView.class);
        target.mNeedPay = Utils.findRequiredViewAsType(source, R.id.createorder_zaixianfu, "field 'mNeedPay'", TextView.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.createorder_btn, "field 'mSubmit'", Button.class);
        target.mNeedPayTip = Utils.findRequiredViewAsType(source, R.id.needpay_tip, "field 'mNeedPayTip'", TextView.class);
        // These three rows are looked up as RelativeLayout, so the layout must declare these ids
        // with that type or the lookup throws.
        target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'mCouponLayout'", RelativeLayout.class);
        target.mHospitalRedPacketLayout = Utils.findRequiredViewAsType(source, R.id.hospital_redpacket_layout, "field 'mHospitalRedPacketLayout'", RelativeLayout.class);
        target.mCashVoucherLayout = Utils.findRequiredViewAsType(source, R.id.cash_voucher_layout, "field 'mCashVoucherLayout'", RelativeLayout.class);
        target.mCashVoucher = Utils.findRequiredViewAsType(source, R.id.cash_voucher, "field 'mCashVoucher'", TextView.class);
        target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", TextView.class);
        target.mHospitalRedPacket = Utils.findRequiredViewAsType(source, R.id.hospitalRedPacket, "field 'mHospitalRedPacket'", TextView.class);
        // Uses the same three title bar ids as CouponListActivity, so both layouts must provide
        // them with the same view types.
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
        target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.iteminfo_layout, "field 'mItemLayout'", LinearLayout.class);
        target.mItemCover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'mItemCover'", ImageView.class);
        target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
        target.mItemHospital = Utils.findRequiredViewAsType(source, R.id.item_hospital, "field 'mItemHospital'", TextView.class);
        target.mItemDoctor = Utils.findRequiredViewAsType(source, R.id.item_doctor_name, "field 'mItemDoctor'", TextView.class);
        target.mItemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'mItemDiscount'", TextView.class);
        // Booking time block: container, time text, reset button and tip text, bound in that
        // order.
        target.mBookTimeLayout = Utils.findRequiredViewAsType(source, R.id.book_layout, "field 'mBookTimeLayout'", LinearLayout.class);
        target.mBookTime = Utils.findRequiredViewAsType(source, R.id.bookTime, "field 'mBookTime'", TextView.class);
        target.mResetBtn = Utils.findRequiredViewAsType(source, R.id.reset_booktime, "field 'mResetBtn'", Button.class);
        target.mBookTimeTip = Utils.findRequiredViewAsType(source, R.id.bookTime_tip, "field 'mBookTimeTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOrderActivity target = this.target;
        // Guards against a second unbind: after the first call target is null, so any repeat
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any later call, even if one of the
        // assignments below fails.
        this.target = null;

        // This list mirrors the constructor field for field; a field added there but not here
        // keeps its view referenced after unbind.
        target.mPhoneNum = null;
        target.mLiuYan = null;
        target.mDiscount = null;
        target.mUpdatePhone = null;
        target.mWkMoney = null;
        target.mNeedPay = null;
        target.mSubmit = null;
        target.mNeedPayTip = null;
        target.mCouponLayout = null;
        target.mHospitalRedPacketLayout = null;
        target.mCashVoucherLayout = null;
        target.mCashVoucher = null;
        target.mCoupon = null;
        target.mHospitalRedPacket = null;
        target.mTitleLayout = null;
        target.mBack = null;
        target.mTitle = null;
        target.mItemLayout = null;
        target.mItemCover = null;
        target.mItemName = null;
        target.mItemHospital = null;
        target.mItemDoctor = null;
        target.mItemDiscount = null;
        target.mBookTimeLayout = null;
        target.mBookTime = null;
        target.mResetBtn = null;
        target.mBookTimeTip = null;
    }
}
