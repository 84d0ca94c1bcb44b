/*
 * Fills the three annotated view fields of ReloginDialogActivity by looking up each id under a
 * root view and casting it, and sets them back to null on unbind. The one-argument constructor
 * uses the activity window's decor view as that root.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ReloginDialogActivity_ViewBinding implements Unbinder {
  private ReloginDialogActivity target;

  @UiThread
  public ReloginDialogActivity_ViewBinding(ReloginDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReloginDialogActivity_ViewBinding(ReloginDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name appears in that error message.
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mRecvBtn = Utils.findRequiredViewAsType(source, R.id.receive_call, "field 'mRecvBtn'", Button.class);
    target.mRejectBtn = Utils.findRequiredViewAsType(source, R.id.reject_call, "field 'mRejectBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReloginDialogActivity target = this.target;
    // Because the first unbind sets target to null, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTip = null;
    target.mRecvBtn = null;
    target.mRejectBtn = null;
  }
}
