/*
 * Fills the five view fields of ReturnCashDetailActivity, among them the step view, refresh layout
 * and right-hand title action, by id from a view tree, and nulls them on unbind. The fields stay
 * valid only between construction and unbind, and a second unbind throws.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyachi.stepview.VerticalStepView;
import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReturnCashDetailActivity_ViewBinding implements Unbinder {
  private ReturnCashDetailActivity target;

  @UiThread
  public ReturnCashDetailActivity_ViewBinding(ReturnCashDetailActivity target) {
    // Searches the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCashDetailActivity_ViewBinding(ReturnCashDetailActivity target, View source) {
    this.target = target;

    target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBackLayout'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleView'", TextView.class);
    // Two of these fields hold third-party widget types; a layout view of another class under the
    // same id makes the lookup throw.
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'mStepView'", VerticalStepView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRightOpe = Utils.findRequiredViewAsType(source, R.id.right_ope, "field 'mRightOpe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCashDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackLayout = null;
    target.mTitleView = null;
    target.mStepView = null;
    target.refreshLayout = null;
    target.mRightOpe = null;
  }
}
