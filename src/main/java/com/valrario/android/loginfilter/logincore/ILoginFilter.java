/*
 * Contract for a login handler: open login for a given type, report whether logged in, clear login
 * state.
 */
package com.valrario.android.loginfilter.logincore;

import android.content.Context;

public interface ILoginFilter {

    /**
     * 用户登陆界面
     * @param loginType 登陆方式
     */
    void login(Context ctx, int loginType);

    /**
     * 判断用户是否登陆
     */
    boolean isLogin(Context ctx);

    /**
     * 清除登陆信息
     */
    void clearLoginStatus(Context ctx);
}
