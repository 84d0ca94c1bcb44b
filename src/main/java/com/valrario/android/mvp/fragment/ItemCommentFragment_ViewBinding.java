/*
 * Binds the comment fragment's six view fields to views found by id in a given root, and clears
 * them again on unbind. The constructor must run on an inflated layout before the fragment reads
 * those fields; after unbind they are all null.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

public class ItemCommentFragment_ViewBinding implements Unbinder {
  private ItemCommentFragment target;

  @UiThread
  public ItemCommentFragment_ViewBinding(ItemCommentFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view is not of
    // the requested class, so a layout lacking any of these ids cannot be bound.
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mCommentRefreshLayout = Utils.findRequiredViewAsType(source, R.id.commentRefreshLayout, "field 'mCommentRefreshLayout'", SmartRefreshLayout.class);
    target.mCommentLoadingView = Utils.findRequiredViewAsType(source, R.id.comment_loading, "field 'mCommentLoadingView'", AVLoadingIndicatorView.class);
    target.mCommentListView = Utils.findRequiredViewAsType(source, R.id.commentListView, "field 'mCommentListView'", ExpandableListView.class);
    target.addCommentLayout = Utils.findRequiredViewAsType(source, R.id.publish_comment_layout, "field 'addCommentLayout'", RelativeLayout.class);
    target.mHaoPing = Utils.findRequiredViewAsType(source, R.id.haoping, "field 'mHaoPing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemCommentFragment target = this.target;
    // Target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentCount = null;
    target.mCommentRefreshLayout = null;
    target.mCommentLoadingView = null;
    target.mCommentListView = null;
    target.addCommentLayout = null;
    target.mHaoPing = null;
  }
}
