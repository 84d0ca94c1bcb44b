/*
 * Binds ContentDetailActivity's recycler and root frame layout by id from a source view; unbind
 * sets both fields back to null.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ContentDetailActivity_ViewBinding implements Unbinder {
  private ContentDetailActivity target;

  @UiThread
  public ContentDetailActivity_ViewBinding(ContentDetailActivity target) {
    // Searches the window's decor view, so this only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentDetailActivity_ViewBinding(ContentDetailActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, when an id is missing or its view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.activity_base, "field 'mParentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentDetailActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mParentLayout = null;
  }
}
