/*
 * Assigns NewLoginActivity's annotated view fields by looking each view up by id under a root
 * view, and sets them back to null on unbind. The target reference is held only between binding
 * and unbind.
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

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with this id is missing or has another type,
    // naming the field in the message. A layout change therefore fails at bind time, not later.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextInputEditText.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verifycode, "field 'edtVerifyCode'", TextInputEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnLogin'", Button.class);
    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btn_sendmsg, "field 'btnSendMsg'", Button.class);
    target.mPwdLogin = Utils.findRequiredViewAsType(source, R.id.login_by_pwd, "field 'mPwdLogin'", TextView.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mPwd'", TextInputEditText.class);
    target.mVerifyLayout = Utils.findRequiredViewAsType(source, R.id.verifycode_layout, "field 'mVerifyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this object no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.edtName = null;
    target.edtVerifyCode = null;
    target.btnLogin = null;
    target.btnSendMsg = null;
    target.mPwdLogin = null;
    target.mPwd = null;
    target.mVerifyLayout = null;
  }
}
