/*
 * Links each view field of OrderInfoDetailActivity to its view in the layout. ButterKnife finds
 * this class by its _ViewBinding name suffix when the activity calls ButterKnife.bind(this). The
 * constructor looks up every id under the source view and writes the result into the activity's
 * package-private fields. unbind clears those fields and can succeed only once.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class OrderInfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null after unbind, which marks the bindings as cleared.
   */
  private OrderInfoDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so it works only after setContentView, which
   * onCreate calls before bind.
   */
  @UiThread
  public OrderInfoDetailActivity_ViewBinding(OrderInfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoDetailActivity_ViewBinding(OrderInfoDetailActivity target, View source) {
    this.target = target;

    // Direct assignment works because the activity's fields are package-private and this class is
    // in the same package; making a field private would break it.
    target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBackLayout'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleView'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.iteminfo_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mItemCover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'mItemCover'", ImageView.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
    target.mItemHospital = Utils.findRequiredViewAsType(source, R.id.item_hospital, "field 'mItemHospital'", TextView.class);
    target.mItemDoctor = Utils.findRequiredViewAsType(source, R.id.item_doctor_name, "field 'mItemDoctor'", TextView.class);
    target.mItemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'mItemDiscount'", TextView.class);
    target.mConsumeLayout = Utils.findRequiredViewAsType(source, R.id.consume_layout, "field 'mConsumeLayout'", LinearLayout.class);
    target.mConsumeCode = Utils.findRequiredViewAsType(source, R.id.consume_code, "field 'mConsumeCode'", TextView.class);
    target.mHospitalLayout = Utils.findRequiredViewAsType(source, R.id.hospitalinfo_layout, "field 'mHospitalLayout'", LinearLayout.class);
    target.mHospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'mHospitalName'", TextView.class);
    target.mHospitalAddr = Utils.findRequiredViewAsType(source, R.id.hospital_addr, "field 'mHospitalAddr'", TextView.class);
    target.mOrderIdView = Utils.findRequiredViewAsType(source, R.id.orderinfo_id, "field 'mOrderIdView'", ImageView.class);
    target.mOpeBtn = Utils.findRequiredViewAsType(source, R.id.ope_btn, "field 'mOpeBtn'", Button.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.orderinfo_status, "field 'mOrderStatus'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.orderinfo_phonenum, "field 'mPhone'", TextView.class);
    target.mOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.orderinfo_createtime, "field 'mOrderCreateTime'", TextView.class);
    target.mOrderDiscount = Utils.findRequiredViewAsType(source, R.id.orderinfo_discount, "field 'mOrderDiscount'", TextView.class);
    target.mHospitalRedPacket = Utils.findRequiredViewAsType(source, R.id.hospital_redpacket, "field 'mHospitalRedPacket'", TextView.class);
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", TextView.class);
    target.mVoucher = Utils.findRequiredViewAsType(source, R.id.voucher, "field 'mVoucher'", TextView.class);
    target.mRealPay = Utils.findRequiredViewAsType(source, R.id.real_pay, "field 'mRealPay'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mOrderMsg = Utils.findRequiredViewAsType(source, R.id.order_msg, "field 'mOrderMsg'", TextView.class);
    target.mBookTime = Utils.findRequiredViewAsType(source, R.id.bookTime, "field 'mBookTime'", TextView.class);
    target.mModifyBookTime = Utils.findRequiredViewAsType(source, R.id.modify_booktime, "field 'mModifyBookTime'", Button.class);
  }

  /**
   * The target is read and nulled before any field is cleared, so a second call finds null and
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderInfoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. Activity code that touches
    // these fields after unbind gets a NullPointerException.
    target.mBackLayout = null;
    target.mTitleView = null;
    target.mItemLayout = null;
    target.mItemCover = null;
    target.mItemName = null;
    target.mItemHospital = null;
    target.mItemDoctor = null;
    target.mItemDiscount = null;
    target.mConsumeLayout = null;
    target.mConsumeCode = null;
    target.mHospitalLayout = null;
    target.mHospitalName = null;
    target.mHospitalAddr = null;
    target.mOrderIdView = null;
    target.mOpeBtn = null;
    target.mOrderStatus = null;
    target.mPhone = null;
    target.mOrderCreateTime = null;
    target.mOrderDiscount = null;
    target.mHospitalRedPacket = null;
    target.mCoupon = null;
    target.mVoucher = null;
    target.mRealPay = null;
    target.mTitleLayout = null;
    target.mOrderMsg = null;
    target.mBookTime = null;
    target.mModifyBookTime = null;
  }
}
