/*
 * Looks up the three title-bar views of SelectAvailableCouponActivity inside a source view and
 * stores them in its fields; unbind clears those fields again. Each lookup throws when the id is
 * missing or the view has a different type.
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

public class SelectAvailableCouponActivity_ViewBinding implements Unbinder {
    private SelectAvailableCouponActivity target;

    @UiThread
    public SelectAvailableCouponActivity_ViewBinding(SelectAvailableCouponActivity target) {
        // Searches the whole window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectAvailableCouponActivity_ViewBinding(SelectAvailableCouponActivity target, View source) {
        this.target = target;
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        SelectAvailableCouponActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is dropped first, so a second unbind call hits the exception above.
            this.target = null;
            target.mTitleLayout = null;
            target.mBack = null;
            target.mTitle = null;
        }
    }
}
