/*
 * Connects the five annotated view fields of CouponListActivity to the views with matching ids,
 * and clears them again in unbind. The one-argument constructor searches the activity window's
 * decor view, while the two-argument form accepts any root view. Each lookup throws if the id is
 * absent or the view has another type, naming the field in the message.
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

public class CouponListActivity_ViewBinding implements Unbinder {
    private CouponListActivity target;

    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity target) {
        // The decor view is the window's root, so every view in the content layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mTabLayout'", SmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponListActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be released while the activity object itself
        // may still be reachable.
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mTitleLayout = null;
        target.mBack = null;
        target.mTitle = null;
    }
}
