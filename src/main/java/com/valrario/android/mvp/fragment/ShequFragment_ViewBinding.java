/*
 * Binds ShequFragment's views. The constructor looks up the required RecyclerView and
 * SwipeRefreshLayout by id in the source view and assigns them to the target's fields. unbind
 * clears those fields and the target reference.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ShequFragment_ViewBinding implements Unbinder {
  private ShequFragment target;

  @UiThread
  public ShequFragment_ViewBinding(ShequFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pubuliu, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.type_item_swipfreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShequFragment target = this.target;
    // A second unbind call finds the target already null and throws, so unbinding is allowed only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
