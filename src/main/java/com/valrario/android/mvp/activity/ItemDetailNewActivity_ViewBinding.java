/*
 * Assigns ItemDetailNewActivity's tab strip, view pager, title, back area, the three action views
 * (mZixunBtn, mYDBtn, mShareBtn), outer layout and reduce-share text from views found by id under
 * a root view, and clears all nine fields in unbind(). The constructors must run after the layout
 * is set. unbind() works once and throws on a second call.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gxz.PagerSlidingTabStrip;
import com.valrario.android.R;
import com.valrario.android.mvp.view.NoScrollViewPager;

public class ItemDetailNewActivity_ViewBinding implements Unbinder {
  private ItemDetailNewActivity target;

  @UiThread
  public ItemDetailNewActivity_ViewBinding(ItemDetailNewActivity target) {
    // The window's decor view serves as the search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemDetailNewActivity_ViewBinding(ItemDetailNewActivity target, View source) {
    this.target = target;

    // Each field type must match the view's class in the layout. A mismatch throws during
    // construction and names the quoted field; for example, R.id.yd_layout must be a LinearLayout
    // for 'mYDBtn'.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.psts_tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mBack'", LinearLayout.class);
    target.mZixunBtn = Utils.findRequiredViewAsType(source, R.id.item_detail_zixun, "field 'mZixunBtn'", Button.class);
    target.mYDBtn = Utils.findRequiredViewAsType(source, R.id.yd_layout, "field 'mYDBtn'", LinearLayout.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareBtn'", LinearLayout.class);
    target.mTotalLayout = Utils.findRequiredViewAsType(source, R.id.totalLayout, "field 'mTotalLayout'", LinearLayout.class);
    target.mReduceShare = Utils.findRequiredViewAsType(source, R.id.reduce_share, "field 'mReduceShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDetailNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second call throws at the null
    // check.
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
    target.mTitle = null;
    target.mBack = null;
    target.mZixunBtn = null;
    target.mYDBtn = null;
    target.mShareBtn = null;
    target.mTotalLayout = null;
    target.mReduceShare = null;
  }
}
