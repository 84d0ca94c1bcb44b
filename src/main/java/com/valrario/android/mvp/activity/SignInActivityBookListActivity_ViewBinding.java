/*
 * ButterKnife binding for SignInActivityBookListActivity. The constructor finds the five annotated
 * views under a root view and writes them into the activity's fields. unbind clears those fields
 * and the held activity, and it may be called once. A second call throws.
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

public class SignInActivityBookListActivity_ViewBinding implements Unbinder {
  private SignInActivityBookListActivity target;

  @UiThread
  public SignInActivityBookListActivity_ViewBinding(SignInActivityBookListActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole content of the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivityBookListActivity_ViewBinding(SignInActivityBookListActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name goes into that error's message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivityBookListActivity target = this.target;
    // Clearing target right after this check makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
  }
}
