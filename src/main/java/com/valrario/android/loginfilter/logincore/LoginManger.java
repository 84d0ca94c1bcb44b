/*
 * Lazily created singleton whose init call passes the application context and a login handler to
 * LoginAssistant's setters.
 */
package com.valrario.android.loginfilter.logincore;

import android.content.Context;

public class LoginManger {

    private static LoginManger instance;

    private LoginManger(){

    }

    public static LoginManger getInstance(){
        // Checked once without the lock and again inside it, so a thread that waited on the lock
        // does not create a second instance.
        if(instance == null){
            synchronized (LoginManger.class){
                if(instance == null)
                    instance = new LoginManger();
            }
        }
        return instance;
    }

    /**
     * 初始化登陆模块
     */
    public void init(Context context, ILoginFilter userFilter){
        LoginAssistant.getInstance().setApplicationContext(context);
        LoginAssistant.getInstance().setILoginFilter(userFilter);
    }


}
