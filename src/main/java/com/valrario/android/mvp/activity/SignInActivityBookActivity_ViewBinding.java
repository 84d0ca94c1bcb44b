/*
 * Binds the fifteen views of the booking screen into SignInActivityBookActivity's fields and
 * clears them on unbind. The one-argument constructor uses the window's decor view as the search
 * root, and the two-argument constructor does the lookups. The lookups must run after the
 * activity's layout is set, as onCreate does by calling setContentView before ButterKnife.bind.
 * unbind() nulls the same fifteen fields and may run only once.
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
import com.valrario.android.mvp.view.ScaleImageView;

public class SignInActivityBookActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that is how a second call is detected.
   */
  private SignInActivityBookActivity target;

  @UiThread
  public SignInActivityBookActivity_ViewBinding(SignInActivityBookActivity target) {
    // Searching from the decor view covers every view in the activity's window, including the
    // title bar ids below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivityBookActivity_ViewBinding(SignInActivityBookActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The quoted field name
    // appears in the error raised when a view is missing or of the wrong type, so the layout must
    // contain all fifteen ids.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mCompleteTextView = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteTextView'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitBtn'", Button.class);
    // The three text inputs are bound as TextInputEditText, so the views with these ids must be of
    // that type or a subclass, or binding throws.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mPhone'", TextInputEditText.class);
    target.mConfirmPhone = Utils.findRequiredViewAsType(source, R.id.confirm_edt_phone, "field 'mConfirmPhone'", TextInputEditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextInputEditText.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.birth, "field 'mTimeTextView'", TextView.class);
    target.mMsgTextView = Utils.findRequiredViewAsType(source, R.id.book_liuyan, "field 'mMsgTextView'", TextView.class);
    target.mIdCardView = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'mIdCardView'", TextView.class);
    // The avatar is the app's own ScaleImageView, and its type is checked in the same way.
    target.mHospitalAvatar = Utils.findRequiredViewAsType(source, R.id.hospital_avatar, "field 'mHospitalAvatar'", ScaleImageView.class);
    target.mHospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'mHospitalName'", TextView.class);
    target.mHospitalAddr = Utils.findRequiredViewAsType(source, R.id.hospital_addr, "field 'mHospitalAddr'", TextView.class);
    target.mHospitalLayout = Utils.findRequiredViewAsType(source, R.id.hospital_layout, "field 'mHospitalLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivityBookActivity target = this.target;
    // A second unbind() throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its view tree; the activity must not
    // use these fields after this point.
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mCompleteTextView = null;
    target.mSubmitBtn = null;
    target.mPhone = null;
    target.mConfirmPhone = null;
    target.mName = null;
    target.mTimeTextView = null;
    target.mMsgTextView = null;
    target.mIdCardView = null;
    target.mHospitalAvatar = null;
    target.mHospitalName = null;
    target.mHospitalAddr = null;
    target.mHospitalLayout = null;
  }
}
