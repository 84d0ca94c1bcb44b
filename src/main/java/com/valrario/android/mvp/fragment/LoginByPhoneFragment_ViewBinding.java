/*
 * ButterKnife binding for LoginByPhoneFragment. The constructor looks up the four views by id and
 * assigns them to the fragment's fields, and unbind() nulls those fields along with its own
 * reference.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class LoginByPhoneFragment_ViewBinding implements Unbinder {
  private LoginByPhoneFragment target;

  @UiThread
  public LoginByPhoneFragment_ViewBinding(LoginByPhoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if a view is missing or has another type, naming the
    // field in its message.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextInputEditText.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verifycode, "field 'edtVerifyCode'", TextInputEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnLogin'", Button.class);
    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btn_sendmsg, "field 'btnSendMsg'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByPhoneFragment target = this.target;
    // Clearing target makes the binding single-use: a second unbind throws instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtVerifyCode = null;
    target.btnLogin = null;
    target.btnSendMsg = null;
  }
}
