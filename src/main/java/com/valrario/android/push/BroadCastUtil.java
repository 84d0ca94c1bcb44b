/*
 * Creates one shared instance on first use. sendBroadcast wraps the bundle in an Intent carrying
 * the given action. It delivers that Intent through LocalBroadcastManager, so only receivers
 * inside this app get it, and it uses the application context so no activity is held.
 */
package com.valrario.android.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valrario.android.MyApplication;

/**
 * Sends in-app broadcasts (e.g. the push messages PushReceiver forwards).
 */
public class BroadCastUtil {

    private static BroadCastUtil instance;

    private BroadCastUtil() {
    }

    public static synchronized BroadCastUtil getInstance() {
        if (instance == null) {
            instance = new BroadCastUtil();
        }
        return instance;
    }

    public void sendBroadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(MyApplication.getInstace()).sendBroadcast(intent);
    }
}
