/*
 * Connects the activity's view fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, so it only finds views after
 * setContentView has run; the two-argument one searches any given root, looks up each id, checks
 * the view's type and assigns the matching field. unbind nulls the same fields and drops the
 * target, so a binding can be cleared only once.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class NewSignInActivitySupportListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private NewSignInActivitySupportListActivity target;

  @UiThread
  public NewSignInActivitySupportListActivity_ViewBinding(NewSignInActivitySupportListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSignInActivitySupportListActivity_ViewBinding(NewSignInActivitySupportListActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the id is missing or the view has
    // another type, so a layout mismatch shows up here and not as a later null.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.totallayout, "field 'mContainer'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.buttonBarLayout = Utils.findRequiredViewAsType(source, R.id.buttonBarLayout, "field 'buttonBarLayout'", ButtonBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The id right_ope feeds the field iv_date; the two names differ, so search by id when tracing
    // this view.
    target.iv_date = Utils.findRequiredViewAsType(source, R.id.right_ope, "field 'iv_date'", TextView.class);
    target.mAvatarBgLayout = Utils.findRequiredViewAsType(source, R.id.avatar_bg_layout, "field 'mAvatarBgLayout'", LinearLayout.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'mHeadLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mCityRecyclerView = Utils.findRequiredViewAsType(source, R.id.city_recyclerview, "field 'mCityRecyclerView'", RecyclerView.class);
    target.mTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_recyclerview, "field 'mTimeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSignInActivitySupportListActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields bound above are cleared; others such as mImmersionBar and the adapters are left
    // as they are.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContainer = null;
    target.toolbar = null;
    target.appbar = null;
    target.buttonBarLayout = null;
    target.collapsing_toolbar = null;
    target.iv_back = null;
    target.iv_date = null;
    target.mAvatarBgLayout = null;
    target.mHeadLayout = null;
    target.mTitle = null;
    target.mCityRecyclerView = null;
    target.mTimeRecyclerView = null;
  }
}
