package com.valrario.android;

import android.app.Application;

import com.valrario.android.push.MessageService;

public class MyApplication extends Application {

    private static MyApplication instace;

    private MessageService mMsgService;

    public static MyApplication getInstace() {
        return instace;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instace = this;
    }

    public MessageService getMsgService() {
        return mMsgService;
    }

    public void setmMsgService(MessageService msgService) {
        this.mMsgService = msgService;
    }
}
