/*
 * Binds ItemFragment's seven view fields to views found by id in the given root, and nulls them on
 * unbind. ItemFragment's lifecycle callbacks and click handlers read these fields, so they hold
 * views only between binding and unbind.
 */
package com.valrario.android.mvp.fragment;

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
import com.sunfusheng.marqueeview.MarqueeView;

public class ItemFragment_ViewBinding implements Unbinder {
  private ItemFragment target;

  @UiThread
  public ItemFragment_ViewBinding(ItemFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view has a
    // different class; the search_et id is bound as a MarqueeView.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.itemTypeTab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mItemViewPager = Utils.findRequiredViewAsType(source, R.id.itemViewPager, "field 'mItemViewPager'", ViewPager.class);
    target.mMoreType = Utils.findRequiredViewAsType(source, R.id.more_type, "field 'mMoreType'", TextView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
    target.mCityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'mCityLayout'", LinearLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mMarquee = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mMarquee'", MarqueeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemFragment target = this.target;
    // Clearing target before the fields makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mItemViewPager = null;
    target.mMoreType = null;
    target.mCity = null;
    target.mCityLayout = null;
    target.mSearchLayout = null;
    target.mMarquee = null;
  }
}
