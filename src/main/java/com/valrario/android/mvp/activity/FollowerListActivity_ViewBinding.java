/*
 * Looks up the five views named by the activity's fields by resource id and assigns them, failing
 * if any is missing or of another type. unbind sets those fields to null again and may be called
 * only once per binding.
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

public class FollowerListActivity_ViewBinding implements Unbinder {
  private FollowerListActivity target;

  @UiThread
  public FollowerListActivity_ViewBinding(FollowerListActivity target) {
    // Uses the window's decor view as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowerListActivity_ViewBinding(FollowerListActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error thrown when the view is absent or of the wrong
    // class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
  }
}
