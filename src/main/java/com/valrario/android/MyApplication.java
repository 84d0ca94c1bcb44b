package com.valrario.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.valrario.android.loginfilter.logincore.ILoginFilter;
import com.valrario.android.loginfilter.logincore.LoginManger;
import com.valrario.android.mvp.activity.NewLoginActivity;
import com.valrario.android.push.MessageService;
import com.valrario.android.service.LocationService;
import com.valrario.android.util.LoginHelper;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.im.android.api.JMessageClient;

public class MyApplication extends Application {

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
        SDKInitializer.initialize(getApplicationContext());
        locationService = new LocationService(getApplicationContext());
        JMessageClient.init(this);
        JShareInterface.init(this);
        // @LoginFilter methods ask this filter; a guest is sent to the login screen.
        LoginManger.getInstance().init(this, new ILoginFilter() {
            @Override
            public void login(Context ctx, int loginType) {
                Intent intent = new Intent(ctx, NewLoginActivity.class);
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
        });
    }

    public MessageService getMsgService() {
        return mMsgService;
    }

    public void setmMsgService(MessageService msgService) {
        this.mMsgService = msgService;
    }
}
