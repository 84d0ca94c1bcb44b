/*
 * Process-wide entry point: onCreate publishes this instance through a static field, then starts
 * the login filter, the Baidu map SDK, a LocationService, JMessage and JShare, in that order.
 * Other code reaches the one LocationService field and a MessageService slot, which stays null
 * until setmMsgService is called.
 */
package com.valrario.android;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.valrario.android.loginfilter.logincore.LoginManger;
import com.valrario.android.push.MessageService;
import com.valrario.android.service.LocationService;
import com.valrario.android.util.LoginFilterImpl;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.im.android.api.JMessageClient;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstace returns null before the application has been created.
     */
    private static MyApplication instace;

    public LocationService locationService;
    private MessageService mMsgService;

    public static MyApplication getInstace() {
        return instace;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instace = this;
        LoginManger.getInstance().init(this, new LoginFilterImpl());
        SDKInitializer.initialize(getApplicationContext());
        locationService = new LocationService(getApplicationContext());
        JMessageClient.init(this);
        JShareInterface.init(this);
    }

    public MessageService getMsgService() {
        return mMsgService;
    }

    public void setmMsgService(MessageService msgService) {
        this.mMsgService = msgService;
    }
}
