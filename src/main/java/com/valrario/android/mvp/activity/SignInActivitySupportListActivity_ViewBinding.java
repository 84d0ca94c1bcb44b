/*
 * Binds the list screen's seven fields to views by id and clears them again.
 * ButterKnife.bind(this) in the activity's onCreate reaches the one-argument constructor.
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

public class SignInActivitySupportListActivity_ViewBinding implements Unbinder {
  private SignInActivitySupportListActivity target;

  @UiThread
  public SignInActivitySupportListActivity_ViewBinding(SignInActivitySupportListActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivitySupportListActivity_ViewBinding(SignInActivitySupportListActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view is of a
    // different type.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'mListView'", RecyclerView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right_ope, "field 'mRight'", TextView.class);
    // mContainer is a plain View, so it is looked up without a type cast.
    target.mContainer = Utils.findRequiredView(source, R.id.activity_base, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivitySupportListActivity target = this.target;
    // unbind may run only once: the target reference is cleared first, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.refreshLayout = null;
    target.mListView = null;
    target.mRight = null;
    target.mContainer = null;
  }
}
