/*
 * Binds PayOrderActivity's annotated view fields to the views with matching ids, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view; the
 * two-argument constructor searches any given root view. unbind can succeed only once per binding.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class PayOrderActivity_ViewBinding implements Unbinder {
  private PayOrderActivity target;

  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target, View source) {
    this.target = target;

    // Each lookup uses findRequiredViewAsType, so a missing id or a view of the wrong class fails
    // at bind time with the quoted field name in the message, instead of leaving a null field
    // behind.
    target.mAlipayLayout = Utils.findRequiredViewAsType(source, R.id.alipaylayout, "field 'mAlipayLayout'", RelativeLayout.class);
    target.mWxPayLayout = Utils.findRequiredViewAsType(source, R.id.wxpaylayout, "field 'mWxPayLayout'", RelativeLayout.class);
    target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.gopaybtn, "field 'mPayBtn'", Button.class);
    target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'mPayAmount'", TextView.class);
    target.mAlipayCheckBox = Utils.findRequiredViewAsType(source, R.id.alipay_checkbox, "field 'mAlipayCheckBox'", CheckBox.class);
    target.mWXPayCheckBox = Utils.findRequiredViewAsType(source, R.id.weixinpay_checkbox, "field 'mWXPayCheckBox'", CheckBox.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mCancealTip = Utils.findRequiredViewAsType(source, R.id.canceal_tip, "field 'mCancealTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second call throws IllegalStateException. After that,
    // every bound view field is set to null so the activity stops holding view references.
    PayOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlipayLayout = null;
    target.mWxPayLayout = null;
    target.mPayBtn = null;
    target.mPayAmount = null;
    target.mAlipayCheckBox = null;
    target.mWXPayCheckBox = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mCancealTip = null;
  }
}
