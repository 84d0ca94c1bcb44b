/*
 * ButterKnife binding for SignInActivityListNewActivity. The constructor looks up fifteen views by
 * id under a root view, by default the activity window's decor view, and assigns each one to a
 * field of the activity, typed as the stated class. unbind releases the held activity and nulls
 * those same fifteen fields. It can run only once, because the second call finds target already
 * null and throws.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignInActivityListNewActivity_ViewBinding implements Unbinder {
  private SignInActivityListNewActivity target;

  @UiThread
  public SignInActivityListNewActivity_ViewBinding(SignInActivityListNewActivity target) {
    // Binding against the decor view means every id below is searched for in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivityListNewActivity_ViewBinding(SignInActivityListNewActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another class, naming the
    // field in the error, so a layout change that drops or retypes one of these views fails here
    // during binding.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.totallayout, "field 'mContainer'", FrameLayout.class);
    // The avatar view is bound with the CircleImageView class from the hdodenhof library, so the
    // layout's view at this id must be of that type.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.buttonBarLayout = Utils.findRequiredViewAsType(source, R.id.buttonBarLayout, "field 'buttonBarLayout'", ButtonBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Field iv_date is bound to the view with id right_ope and is typed as a TextView, not an
    // ImageView.
    target.iv_date = Utils.findRequiredViewAsType(source, R.id.right_ope, "field 'iv_date'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTotalHeadLayout = Utils.findRequiredViewAsType(source, R.id.totalheadlayout, "field 'mTotalHeadLayout'", LinearLayout.class);
    target.mIntegralTipTextView = Utils.findRequiredViewAsType(source, R.id.guide_textview, "field 'mIntegralTipTextView'", TextView.class);
    target.mIntegral = Utils.findRequiredViewAsType(source, R.id.integral, "field 'mIntegral'", TextView.class);
    // mShareBtn is a LinearLayout container, so it works as a button only through listeners the
    // activity sets on it.
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.yaoqing_layout, "field 'mShareBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivityListNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the null check above turns any repeated unbind into
    // an IllegalStateException.
    this.target = null;

    // Each field set in the constructor is nulled here, which drops the activity's references to
    // these views. A field added to the constructor needs a matching line here.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContainer = null;
    target.mAvatar = null;
    target.toolbar = null;
    target.appbar = null;
    target.buttonBarLayout = null;
    target.collapsing_toolbar = null;
    target.iv_back = null;
    target.iv_date = null;
    target.mTitle = null;
    target.mTotalHeadLayout = null;
    target.mIntegralTipTextView = null;
    target.mIntegral = null;
    target.mShareBtn = null;
  }
}
