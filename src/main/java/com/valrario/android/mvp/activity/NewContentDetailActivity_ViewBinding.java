/*
 * Finds the pager list and four title-bar views of a NewContentDetailActivity and assigns them to
 * its fields, and unbind reverses every one of those assignments. The one-argument constructor
 * passes the window's decor view to the two-argument one. unbind may run only once per binding.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class NewContentDetailActivity_ViewBinding implements Unbinder {
    private NewContentDetailActivity target;

    @UiThread
    public NewContentDetailActivity_ViewBinding(NewContentDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewContentDetailActivity_ViewBinding(NewContentDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is of another class, so
        // any layout change must keep these ids and types.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.list, "field 'mViewPager'", RecyclerViewPager.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
        target.mRightView = Utils.findRequiredViewAsType(source, R.id.right_ope, "field 'mRightView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewContentDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields makes any later unbind call fail at
        // the check above.
        this.target = null;

        target.mViewPager = null;
        target.mTitleLayout = null;
        target.mBack = null;
        target.mTitle = null;
        target.mRightView = null;
    }
}
