/*
 * Fills the About screen's four bound view fields from a root view and nulls them again on unbind;
 * the one-argument constructor uses the activity window's decor view as that root.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another class, so a layout mismatch shows up at bind time.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mVersion = null;
  }
}
