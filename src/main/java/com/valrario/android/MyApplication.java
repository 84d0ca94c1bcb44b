package com.valrario.android;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication instace;

    public static MyApplication getInstace() {
        return instace;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instace = this;
    }
}
