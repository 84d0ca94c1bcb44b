/*
 * Binds the hospital homepage activity's 23 view fields to views found by id under a root view,
 * and releases them again in unbind(). The constructors must run once the activity's layout
 * exists. Each lookup must find a view of the stated type, or ButterKnife raises an error that
 * names the field. unbind() clears the stored target and then sets every field it filled back to
 * null, so each binding can be unbound only once.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.valrario.android.mvp.view.HospitalHomepageBottomView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HospitalHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. It is set to null by unbind(), which is how a second
   * unbind() call is detected.
   */
  private HospitalHomepageActivity target;

  @UiThread
  public HospitalHomepageActivity_ViewBinding(HospitalHomepageActivity target) {
    // The window's decor view is the search root, so setContentView must already have run or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HospitalHomepageActivity_ViewBinding(HospitalHomepageActivity target, View source) {
    // The target is stored before any lookup so that unbind() can reach it later.
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the view to the given class.
    // The quoted field name is used only in the error raised when the view is missing or of
    // another type. Lookups run top to bottom, so the first failure stops the remaining
    // assignments.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'mHeaderLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.totallayout, "field 'mContainer'", FrameLayout.class);
    target.mSettingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'mSettingLayout'", RelativeLayout.class);
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.avatar_bg_layout, "field 'mBgImg'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottom'", HospitalHomepageBottomView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.buttonBarLayout = Utils.findRequiredViewAsType(source, R.id.buttonBarLayout, "field 'buttonBarLayout'", ButtonBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_date = Utils.findRequiredViewAsType(source, R.id.iv_date, "field 'iv_date'", ImageView.class);
    target.mHospitalName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mHospitalName'", TextView.class);
    target.mFansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'mFansCount'", TextView.class);
    target.mSellCount = Utils.findRequiredViewAsType(source, R.id.sell_count, "field 'mSellCount'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // A second CircleImageView, separate from mAvatar, found under its own id; the two fields
    // never refer to the same view.
    target.mToolBarAvatar = Utils.findRequiredViewAsType(source, R.id.toolbar_avatar, "field 'mToolBarAvatar'", CircleImageView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
    target.mZizhi = Utils.findRequiredViewAsType(source, R.id.zizhi, "field 'mZizhi'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mAddr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'mAddr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target and nulling it before the fields are cleared makes a repeated call throw,
    // instead of clearing twice without notice.
    HospitalHomepageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity keeps no view
    // references after unbind. A field added to the constructor needs a matching line in this
    // method.
    target.mTabLayout = null;
    target.mHeaderLayout = null;
    target.mViewPager = null;
    target.mContainer = null;
    target.mSettingLayout = null;
    target.mBgImg = null;
    target.toolbar = null;
    target.mBottom = null;
    target.appbar = null;
    target.buttonBarLayout = null;
    target.collapsing_toolbar = null;
    target.iv_back = null;
    target.iv_date = null;
    target.mHospitalName = null;
    target.mFansCount = null;
    target.mSellCount = null;
    target.mAvatar = null;
    target.mTitle = null;
    target.mToolBarAvatar = null;
    target.mCity = null;
    target.mZizhi = null;
    target.mPhone = null;
    target.mAddr = null;
  }
}
