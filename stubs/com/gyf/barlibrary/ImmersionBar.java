/* Stand-in for the ImmersionBar 2.x library (com.gyf.barlibrary), which is not served: only the members this app calls. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * init() applies only the status-bar font shade (API 23+) and the soft-input mode; transparency,
 * alpha, hiding, full screen and title-bar offsets leave the bars as they are.
 */
public class ImmersionBar {

    private static final int UNSET = -1;

    private Activity mActivity;
    private boolean mDarkFont;
    private int mKeyboardMode = UNSET;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        mKeyboardMode = softInputMode;
        return this;
    }

    public ImmersionBar reset() {
        mDarkFont = false;
        mKeyboardMode = UNSET;
        return this;
    }

    /** Kept only: settings are not remembered under tags. */
    public ImmersionBar addTag(String tag) {
        return this;
    }

    /** Kept only: settings are not remembered under tags, so this changes nothing. */
    public ImmersionBar getTag(String tag) {
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        return this;
    }

    public ImmersionBar transparentBar() {
        return this;
    }

    public ImmersionBar statusBarAlpha(float alpha) {
        return this;
    }

    public ImmersionBar navigationBarAlpha(float alpha) {
        return this;
    }

    public ImmersionBar barAlpha(float alpha) {
        return this;
    }

    public ImmersionBar flymeOSStatusBarFontColor(int color) {
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        return this;
    }

    public ImmersionBar supportActionBar(boolean support) {
        return this;
    }

    public ImmersionBar removeSupportAllView() {
        return this;
    }

    public ImmersionBar titleBar(View view) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    /** The listener is never called: the keyboard is not watched. */
    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        return this;
    }

    public void init() {
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        if (mKeyboardMode != UNSET) {
            window.setSoftInputMode(mKeyboardMode);
        }
        if (isSupportStatusBarDarkFont()) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void destroy() {
        mActivity = null;
    }
}
