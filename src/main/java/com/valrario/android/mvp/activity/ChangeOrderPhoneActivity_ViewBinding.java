/*
 * Assigns each bound view field of ChangeOrderPhoneActivity by looking up its id under a root
 * view, and sets them all back to null on unbind.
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

public class ChangeOrderPhoneActivity_ViewBinding implements Unbinder {
  private ChangeOrderPhoneActivity target;

  @UiThread
  public ChangeOrderPhoneActivity_ViewBinding(ChangeOrderPhoneActivity target) {
    // With no root given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeOrderPhoneActivity_ViewBinding(ChangeOrderPhoneActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when its id is absent or its view has a
    // different type, so layout changes must keep these ids and types.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextInputEditText.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verifycode, "field 'edtVerifyCode'", TextInputEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnLogin'", Button.class);
    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btn_sendmsg, "field 'btnSendMsg'", Button.class);
    target.mVerifyLayout = Utils.findRequiredViewAsType(source, R.id.verifycode_layout, "field 'mVerifyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeOrderPhoneActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws IllegalStateException
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.edtName = null;
    target.edtVerifyCode = null;
    target.btnLogin = null;
    target.btnSendMsg = null;
    target.mVerifyLayout = null;
  }
}
