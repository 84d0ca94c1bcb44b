/*
 * Assigns the eight views of ItemTypeEditActivity from a view tree, the title bar, both grids and
 * the three text controls, and sets them back to null on unbind, so the activity's annotated
 * fields are valid only between binding and unbinding.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ItemTypeEditActivity_ViewBinding implements Unbinder {
  private ItemTypeEditActivity target;

  @UiThread
  public ItemTypeEditActivity_ViewBinding(ItemTypeEditActivity target) {
    // The single-argument form searches the window's decor view, which contains the full content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemTypeEditActivity_ViewBinding(ItemTypeEditActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the expected class; the quoted
    // field name is used in that error. The lookups run in a fixed order, but none depends on
    // another, so the order does not affect the result.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mAddRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_toutioa_one_add, "field 'mAddRecyclerView'", RecyclerView.class);
    target.mMineRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_toutioa_one_my, "field 'mMineRecyclerView'", RecyclerView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_toutiao_one_edit, "field 'mEdit'", TextView.class);
    target.mMine = Utils.findRequiredViewAsType(source, R.id.tv_toutiao_one_my, "field 'mMine'", TextView.class);
    target.mComplete = Utils.findRequiredViewAsType(source, R.id.tv_toutiao_one_complete, "field 'mComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemTypeEditActivity target = this.target;
    // A second unbind is rejected because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the views be released once unbinding is done.
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mAddRecyclerView = null;
    target.mMineRecyclerView = null;
    target.mEdit = null;
    target.mMine = null;
    target.mComplete = null;
  }
}
