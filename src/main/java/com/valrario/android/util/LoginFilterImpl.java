/*
 * Connects the login-filter core to the app. isLogin and clearLoginStatus delegate to the
 * LoginHelper singleton, and login opens NewLoginActivity, ignoring loginType.
 */
package com.valrario.android.util;

import android.content.Context;
import android.content.Intent;

import com.valrario.android.loginfilter.logincore.ILoginFilter;
import com.valrario.android.mvp.activity.NewLoginActivity;

/**
 * The app's login check for @LoginFilter methods: login state from LoginHelper, login on NewLoginActivity.
 */
public class LoginFilterImpl implements ILoginFilter {

    @Override
    public void login(Context ctx, int loginType) {
        Intent intent = new Intent(ctx, NewLoginActivity.class);
        // NEW_TASK lets ctx be a non-Activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    public boolean isLogin(Context ctx) {
        return LoginHelper.getInstance().isLogin();
    }

    @Override
    public void clearLoginStatus(Context ctx) {
        LoginHelper.getInstance().logout();
    }
}
