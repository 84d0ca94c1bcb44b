/*
 * Binds five view fields of a HomepageNewFragment to views found by id under a given root view,
 * and clears them again on unbind. The constructor must run with the inflated layout before the
 * fields are used. unbind may be called only once per binding.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sunfusheng.marqueeview.MarqueeView;

public class HomepageNewFragment_ViewBinding implements Unbinder {
  private HomepageNewFragment target;

  @UiThread
  public HomepageNewFragment_ViewBinding(HomepageNewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mMarquee = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mMarquee'", MarqueeView.class);
    target.mMoreType = Utils.findRequiredViewAsType(source, R.id.more_type, "field 'mMoreType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then nulling the member makes a second unbind call fail with
    // IllegalStateException instead of silently doing nothing.
    HomepageNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSearchLayout = null;
    target.mMarquee = null;
    target.mMoreType = null;
  }
}
