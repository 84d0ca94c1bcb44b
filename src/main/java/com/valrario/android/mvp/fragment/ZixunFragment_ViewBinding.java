/*
 * ButterKnife view binding for ZixunFragment. The constructor finds five views by id in the
 * inflated source, casts each to its field type and assigns it to the fragment; a missing view
 * makes the lookup throw. unbind nulls those fields and releases the target.
 */
package com.valrario.android.mvp.fragment;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZixunFragment_ViewBinding implements Unbinder {
  private ZixunFragment target;

  @UiThread
  public ZixunFragment_ViewBinding(ZixunFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZixunFragment target = this.target;
    // A second call to unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeated unbind is stopped by the check above.
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
  }
}
