/*
 * Connects an UpdateInfoActivity's view fields to the views in its layout and later clears them
 * again. The constructor looks up each view by id under a source view and assigns it to the
 * matching field. The one-argument form uses the window's decor view as that source. unbind nulls
 * the same fields and may run only once.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the target only until unbind clears it.
 */
public class UpdateInfoActivity_ViewBinding implements Unbinder {
  private UpdateInfoActivity target;

  @UiThread
  public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target) {
    // The decor view spans the whole window, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once, naming the field, if an id is missing or its view has
    // another class; so every id below must exist with the class stated.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
    target.mBirth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'mBirth'", TextView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.signature, "field 'mSign'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'mCityLayout'", LinearLayout.class);
    target.mBirthLayout = Utils.findRequiredViewAsType(source, R.id.birth_layout, "field 'mBirthLayout'", LinearLayout.class);
    target.mSexLayout = Utils.findRequiredViewAsType(source, R.id.sex_layout, "field 'mSexLayout'", LinearLayout.class);
    target.mSignLayout = Utils.findRequiredViewAsType(source, R.id.signature_layout, "field 'mSignLayout'", LinearLayout.class);
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'mNameLayout'", LinearLayout.class);
    target.mAvatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'mAvatarLayout'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.activity_base, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateInfoActivity target = this.target;
    // A null target means unbind already ran; target is cleared right after this check, so a
    // second call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.mBack = null;
    target.mTitle = null;
    target.mTitleLayout = null;
    target.mAvatar = null;
    target.mCity = null;
    target.mBirth = null;
    target.mSex = null;
    target.mSign = null;
    target.mName = null;
    target.mCityLayout = null;
    target.mBirthLayout = null;
    target.mSexLayout = null;
    target.mSignLayout = null;
    target.mNameLayout = null;
    target.mAvatarLayout = null;
    target.mContainer = null;
  }
}
