/*
 * Looks up ItemCommentListActivity's title bar, back area, title text, expandable comment list and
 * refresh layout by id under a root view, and assigns them to the activity's fields. unbind()
 * nulls the same five fields once and throws if it is called again.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ItemCommentListActivity_ViewBinding implements Unbinder {
  private ItemCommentListActivity target;

  @UiThread
  public ItemCommentListActivity_ViewBinding(ItemCommentListActivity target) {
    // The decor view is the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemCommentListActivity_ViewBinding(ItemCommentListActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, naming the quoted field.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mCommentListView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'mCommentListView'", ExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemCommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeat call is caught by the null check.
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mCommentListView = null;
    target.refreshLayout = null;
  }
}
