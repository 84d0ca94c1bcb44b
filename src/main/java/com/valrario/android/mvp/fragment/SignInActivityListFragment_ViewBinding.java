/*
 * Connects SignInActivityListFragment's two view fields to the inflated layout and clears them
 * again on unbind. The constructor looks up each id in source and fails if a required view is
 * absent.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class SignInActivityListFragment_ViewBinding implements Unbinder {
  private SignInActivityListFragment target;

  @UiThread
  public SignInActivityListFragment_ViewBinding(SignInActivityListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.signinactivity_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.activity_base, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivityListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
