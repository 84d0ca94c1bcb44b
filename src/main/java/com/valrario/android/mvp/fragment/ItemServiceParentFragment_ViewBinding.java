/*
 * Copies five views found by id in the source view into fields of an ItemServiceParentFragment,
 * and clears them again on unbind. The binder holds its target only until unbind runs. A second
 * unbind call hits the null target and throws. Each lookup fails at once if the id is missing or
 * the view has the wrong type, and the quoted field name goes into that error message.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ItemServiceParentFragment_ViewBinding implements Unbinder {
  private ItemServiceParentFragment target;

  @UiThread
  public ItemServiceParentFragment_ViewBinding(ItemServiceParentFragment target, View source) {
    this.target = target;

    target.mItemDetailLayout = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail, "field 'mItemDetailLayout'", LinearLayout.class);
    target.mItemConfigLayout = Utils.findRequiredViewAsType(source, R.id.ll_goods_config, "field 'mItemConfigLayout'", LinearLayout.class);
    target.mTabView = Utils.findRequiredView(source, R.id.v_tab_cursor, "field 'mTabView'");
    target.mItemDetailTextView = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail, "field 'mItemDetailTextView'", TextView.class);
    target.mItemYDTextView = Utils.findRequiredViewAsType(source, R.id.tv_goods_config, "field 'mItemYDTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemServiceParentFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, which keeps the fragment from being
    // held after unbinding.
    this.target = null;

    target.mItemDetailLayout = null;
    target.mItemConfigLayout = null;
    target.mTabView = null;
    target.mItemDetailTextView = null;
    target.mItemYDTextView = null;
  }
}
