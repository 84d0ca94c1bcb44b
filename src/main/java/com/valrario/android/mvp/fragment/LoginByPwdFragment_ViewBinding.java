/*
 * Pulls the name field, password field and register button of a LoginByPwdFragment out of its view
 * into the fragment's fields, and unbind sets all three back to null.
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

public class LoginByPwdFragment_ViewBinding implements Unbinder {
  private LoginByPwdFragment target;

  @UiThread
  public LoginByPwdFragment_ViewBinding(LoginByPwdFragment target, View source) {
    this.target = target;

    // The two inputs must be TextInputEditText and the button a Button; a view of another type or
    // a missing id throws while binding.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextInputEditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", TextInputEditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtPwd = null;
    target.btnRegister = null;
  }
}
