/*
 * Binds the two views of ItemTypeSelectActivity by resource id and sets them back to null on
 * unbind.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ItemTypeSelectActivity_ViewBinding implements Unbinder {
  private ItemTypeSelectActivity target;

  @UiThread
  public ItemTypeSelectActivity_ViewBinding(ItemTypeSelectActivity target) {
    // When only the activity is given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemTypeSelectActivity_ViewBinding(ItemTypeSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent or the view
    // has a different type.
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagRecycler, "field 'mTagFlowLayout'", RecyclerView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemTypeSelectActivity target = this.target;
    // The first unbind sets target to null, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagFlowLayout = null;
    target.mConfirmBtn = null;
  }
}
