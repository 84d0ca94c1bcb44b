/*
 * Fills ReplyListActivity's seven view fields with views looked up by id, and later clears them.
 * The one-argument constructor searches the activity window's decor view. findRequiredViewAsType
 * fails when an id is absent or has the wrong type, and names the field in its message. unbind
 * nulls every field and the target reference.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReplyListActivity_ViewBinding implements Unbinder {
  private ReplyListActivity target;

  @UiThread
  public ReplyListActivity_ViewBinding(ReplyListActivity target) {
    // Delegates with the decor view as the root, so every id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyListActivity_ViewBinding(ReplyListActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mPublishCommentLayout = Utils.findRequiredViewAsType(source, R.id.publish_comment_layout, "field 'mPublishCommentLayout'", RelativeLayout.class);
    target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.comment_tip, "field 'mTipBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyListActivity target = this.target;
    // The target reference doubles as the bound flag: it is null only after unbind has run once,
    // so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.refreshLayout = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mPublishCommentLayout = null;
    target.mTipBtn = null;
  }
}
