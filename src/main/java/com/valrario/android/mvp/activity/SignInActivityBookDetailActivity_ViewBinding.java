/*
 * Connects each view field of SignInActivityBookDetailActivity to the view with the matching id,
 * and later clears those fields. The one-argument constructor searches the activity window's decor
 * view, while the two-argument one searches any root view it is given. Each lookup is required, so
 * a missing id or a view of the wrong class raises an exception naming the field. unbind nulls
 * every field and works once: calling it again throws IllegalStateException.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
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
import com.valrario.android.mvp.view.ScaleImageView;

public class SignInActivityBookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null marks the bindings as already cleared.
   */
  private SignInActivityBookDetailActivity target;

  @UiThread
  public SignInActivityBookDetailActivity_ViewBinding(SignInActivityBookDetailActivity target) {
    // The decor view is the root of the activity's window, so every view in the content layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivityBookDetailActivity_ViewBinding(SignInActivityBookDetailActivity target,
      View source) {
    this.target = target;

    // The quoted field description appears only in the exception message raised when the id is
    // missing or the view has another type.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mCompleteTextView = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteTextView'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitBtn'", Button.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mPhone'", TextInputEditText.class);
    target.mConfirmPhone = Utils.findRequiredViewAsType(source, R.id.confirm_edt_phone, "field 'mConfirmPhone'", TextInputEditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextInputEditText.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mMsgTextView = Utils.findRequiredViewAsType(source, R.id.book_liuyan, "field 'mMsgTextView'", EditText.class);
    target.mIdCardView = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'mIdCardView'", TextView.class);
    target.mBirthLayout = Utils.findRequiredViewAsType(source, R.id.birth_layout, "field 'mBirthLayout'", LinearLayout.class);
    target.mBirth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'mBirth'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mConsumeCode = Utils.findRequiredViewAsType(source, R.id.consume_code, "field 'mConsumeCode'", TextView.class);
    target.mBookIdQR = Utils.findRequiredViewAsType(source, R.id.book_id, "field 'mBookIdQR'", ImageView.class);
    target.mHospitalAvatar = Utils.findRequiredViewAsType(source, R.id.hospital_avatar, "field 'mHospitalAvatar'", ScaleImageView.class);
    target.mHospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'mHospitalName'", TextView.class);
    target.mHospitalAddr = Utils.findRequiredViewAsType(source, R.id.hospital_addr, "field 'mHospitalAddr'", TextView.class);
    target.mHospitalLayout = Utils.findRequiredViewAsType(source, R.id.hospital_layout, "field 'mHospitalLayout'", LinearLayout.class);
    target.mOnTimeTip = Utils.findRequiredViewAsType(source, R.id.ontime_tip, "field 'mOnTimeTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local variable and then clears the field, so a second unbind finds
    // null and throws instead of nulling the views twice.
    SignInActivityBookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null drops the activity's references to its views; code that runs
    // after unbind and touches these fields will get null.
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mCompleteTextView = null;
    target.mSubmitBtn = null;
    target.mPhone = null;
    target.mConfirmPhone = null;
    target.mName = null;
    target.mStatus = null;
    target.mMsgTextView = null;
    target.mIdCardView = null;
    target.mBirthLayout = null;
    target.mBirth = null;
    target.mCancel = null;
    target.mConsumeCode = null;
    target.mBookIdQR = null;
    target.mHospitalAvatar = null;
    target.mHospitalName = null;
    target.mHospitalAddr = null;
    target.mHospitalLayout = null;
    target.mOnTimeTip = null;
  }
}
