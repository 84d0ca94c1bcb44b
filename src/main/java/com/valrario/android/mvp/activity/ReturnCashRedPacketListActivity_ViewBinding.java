/*
 * Binds the views of ReturnCashRedPacketListActivity to its annotated fields by resource id, and
 * clears them again on unbind. The one-argument constructor looks the views up under the
 * activity's window decor view. Unbind may run only once per binding, because a second call finds
 * the target already cleared and throws.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ReturnCashRedPacketListActivity_ViewBinding implements Unbinder {
  private ReturnCashRedPacketListActivity target;

  @UiThread
  public ReturnCashRedPacketListActivity_ViewBinding(ReturnCashRedPacketListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCashRedPacketListActivity_ViewBinding(ReturnCashRedPacketListActivity target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is not found under source or
    // the view is not of the given type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCashRedPacketListActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
  }
}
