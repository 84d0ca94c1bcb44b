/*
 * Binds the seven card views of GuessYouLikeFragment to its fields by id and clears them again on
 * unbind.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class GuessYouLikeFragment_ViewBinding implements Unbinder {
  private GuessYouLikeFragment target;

  /**
   * Must run on the UI thread after the card layout is inflated, since every view is looked up in
   * source.
   */
  @UiThread
  public GuessYouLikeFragment_ViewBinding(GuessYouLikeFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given class. The quoted field
    // name is used in the exception thrown when a view is missing or has the wrong type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'mImageView'", ImageView.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
    target.mItemDoctorName = Utils.findRequiredViewAsType(source, R.id.item_doctor_name, "field 'mItemDoctorName'", TextView.class);
    target.mItemHospital = Utils.findRequiredViewAsType(source, R.id.item_hospital, "field 'mItemHospital'", TextView.class);
    target.mItemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'mItemDiscount'", TextView.class);
    target.mItemOrigPrice = Utils.findRequiredViewAsType(source, R.id.item_orig_price, "field 'mItemOrigPrice'", TextView.class);
    target.mItemUnit = Utils.findRequiredViewAsType(source, R.id.item_unitname, "field 'mItemUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind call reaches the null check and
    // throws IllegalStateException.
    GuessYouLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mItemName = null;
    target.mItemDoctorName = null;
    target.mItemHospital = null;
    target.mItemDiscount = null;
    target.mItemOrigPrice = null;
    target.mItemUnit = null;
  }
}
