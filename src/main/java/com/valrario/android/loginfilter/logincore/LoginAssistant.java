/*
 * Process-wide holder, created on the first getInstance call, for the application Context and the
 * ILoginFilter that LoginFilterAspect reads on every annotated call. Both stay null until their
 * setters run.
 */
package com.valrario.android.loginfilter.logincore;

import android.content.Context;

/**
 * Holds the application Context and the ILoginFilter handed over by LoginManger.init.
 */
public class LoginAssistant {

    private static LoginAssistant instance;

    private Context applicationContext;
    private ILoginFilter iLoginFilter;

    private LoginAssistant() {
    }

    public static LoginAssistant getInstance() {
        if (instance == null) {
            synchronized (LoginAssistant.class) {
                // Re-checked under the class lock so a caller that waited on the lock does not
                // replace an instance made meanwhile.
                if (instance == null)
                    instance = new LoginAssistant();
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ILoginFilter getILoginFilter() {
        return iLoginFilter;
    }

    public void setILoginFilter(ILoginFilter iLoginFilter) {
        this.iLoginFilter = iLoginFilter;
    }
}
