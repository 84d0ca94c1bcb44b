/*
 * Fills InfoInputActivity's seven view fields from views found by id under a root view, and nulls
 * them in unbind(). InfoInputActivity calls ButterKnife.bind(this) after setContentView, so the
 * decor view already holds the layout when the lookups run.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class InfoInputActivity_ViewBinding implements Unbinder {
  private InfoInputActivity target;

  @UiThread
  public InfoInputActivity_ViewBinding(InfoInputActivity target) {
    // The decor view is the search root, which makes the whole activity layout reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoInputActivity_ViewBinding(InfoInputActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another class; the quoted field
    // name appears in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.activity_base, "field 'mContainer'", RelativeLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteBtn'", TextView.class);
    target.mTipInfo = Utils.findRequiredViewAsType(source, R.id.tipinfo, "field 'mTipInfo'", TextView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind() call fails at the null check above.
    this.target = null;

    target.mContainer = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mCompleteBtn = null;
    target.mTipInfo = null;
    target.mInput = null;
  }
}
