/*
 * Fills the nine bound view fields of the partner application screen from a root view and clears
 * them on unbind; the one-argument constructor takes the activity window's decor view as root, so
 * it must run after the layout is set.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ApplyToPartnerActivity_ViewBinding implements Unbinder {
  private ApplyToPartnerActivity target;

  @UiThread
  public ApplyToPartnerActivity_ViewBinding(ApplyToPartnerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyToPartnerActivity_ViewBinding(ApplyToPartnerActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class raises an exception whose
    // message names the field, e.g. field 'mPhone' for edt_phone.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mCompleteTextView = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteTextView'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitBtn'", Button.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mPhone'", TextInputEditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextInputEditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verifycode, "field 'mVerifyCode'", TextInputEditText.class);
    target.mSendMsgBtn = Utils.findRequiredViewAsType(source, R.id.btn_sendmsg, "field 'mSendMsgBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyToPartnerActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so a repeat throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any use of them after
    // unbind gets a NullPointerException.
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mCompleteTextView = null;
    target.mSubmitBtn = null;
    target.mPhone = null;
    target.mName = null;
    target.mVerifyCode = null;
    target.mSendMsgBtn = null;
  }
}
