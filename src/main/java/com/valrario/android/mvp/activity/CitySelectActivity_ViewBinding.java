/*
 * Finds each view that CitySelectActivity binds, by its id within a source view, and assigns it to
 * the matching field; unbind clears those fields again.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  @UiThread
  public CitySelectActivity_ViewBinding(CitySelectActivity target) {
    // With no source given, the window's decor view is searched, so this only works after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when an id is missing from the
    // layout or its view has a different type, so the layout and the field types must agree.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'recyclerView'", RecyclerView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right_ope, "field 'mRight'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws; nulling the fields stops the
    // activity holding on to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.recyclerView = null;
    target.mRight = null;
    target.refreshLayout = null;
  }
}
