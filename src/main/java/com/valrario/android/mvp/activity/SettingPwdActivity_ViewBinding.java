/*
 * Binds the views of the password-setting screen into fields of SettingPwdActivity and clears them
 * again. The one-argument constructor passes the window's decor view to the two-argument one,
 * which looks up each id and stores the typed view. unbind() nulls all of those fields and may run
 * only once per binding.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind() sets it to null, which is how a repeated
   * unbind() is detected.
   */
  private SettingPwdActivity target;

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
    // The decor view is the root of the whole window, so the ids below are searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name goes into the error raised when the view is absent or of another type, so a
    // layout that lacks one of these ids fails at bind time rather than later with a null field.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phonenum, "field 'mPhoneEditText'", EditText.class);
    target.mValid = Utils.findRequiredViewAsType(source, R.id.valid, "field 'mValid'", EditText.class);
    target.mValidBtn = Utils.findRequiredViewAsType(source, R.id.valid_btn, "field 'mValidBtn'", Button.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwd'", EditText.class);
    target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'mNewPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call stops at the check above.
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mPhoneEditText = null;
    target.mValid = null;
    target.mValidBtn = null;
    target.mSubmitBtn = null;
    target.mPwd = null;
    target.mNewPwd = null;
  }
}
