/*
 * Looks up the nine views SettingActivity needs (the title bar, five setting rows and the logout
 * button) in a source view and stores them in its package-private fields; unbind sets all of them
 * back to null. Each lookup throws when its id is absent or the found view is not of the stated
 * type, so the layout must contain every one of these ids.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Defaults the source to the window's decor view, which only holds the layout after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        // The target is kept so that unbind can later clear the same fields.
        this.target = target;
        target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.to_info, "field 'mInfoLayout'", LinearLayout.class);
        target.mAccountLayout = Utils.findRequiredViewAsType(source, R.id.to_account, "field 'mAccountLayout'", LinearLayout.class);
        target.mCommonLayout = Utils.findRequiredViewAsType(source, R.id.to_common, "field 'mCommonLayout'", LinearLayout.class);
        target.mAboutLayout = Utils.findRequiredViewAsType(source, R.id.to_about, "field 'mAboutLayout'", LinearLayout.class);
        target.mLogoutLayout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogoutLayout'", LinearLayout.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
        // The description string names the field in the error message when this lookup fails.
        target.mLogoutBtn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'mLogoutBtn'", Button.class);
    }

    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any later unbind call throw instead of running
            // twice.
            this.target = null;
            target.mInfoLayout = null;
            target.mAccountLayout = null;
            target.mCommonLayout = null;
            target.mAboutLayout = null;
            target.mLogoutLayout = null;
            target.mTitleLayout = null;
            target.mBack = null;
            target.mTitle = null;
            target.mLogoutBtn = null;
        }
    }
}
