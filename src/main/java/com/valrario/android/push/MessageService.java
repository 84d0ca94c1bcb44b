/*
 * Clients bind to this service, get the instance through MyBinder, and call startHeartBeat to
 * register mMessageReceiver for local ACTION_NEW_MESSAGE broadcasts; shutdownHeartBeat unregisters
 * it. The receiver parses each "msg" extra as JSON, stores it when its type is "0" or "1", and
 * then dispatches the raw text.
 */
package com.valrario.android.push;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.SystemNotification;

import java.util.Collections;

/**
 * Message channel of the logged-in user: while the heartbeat runs, every push message PushReceiver
 * forwards (action ACTION_NEW_MESSAGE, extra "msg") is stored when it is a notification and goes to
 * MessageNotificationDispatcher.
 */
public class MessageService extends Service {

    private static final String ACTION_NEW_MESSAGE = "com.valrario.android.broadcast.newmessage";

    private final MyBinder mBinder = new MyBinder();
    /**
     * Tracks whether the receiver is registered, so repeated start or shutdown calls register or
     * unregister it only once.
     */
    private boolean mHeartBeating;

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            if (msg != null) {
                // Reply (0) and system (1) notifications are kept for the unread count and the Messages tab.
                JSONObject o = JSONObject.parseObject(msg);
                if ("0".equals(o.getString("type")) || "1".equals(o.getString("type"))) {
                    // The notification is stored before dispatching, so listeners that read the
                    // database already see it.
                    DBUtil.getInstance(context).saveSystemNotification(Collections.singletonList(o.toJavaObject(SystemNotification.class)));
                }
                // Every message that carries a "msg" extra is dispatched, whatever its type.
                MessageNotificationDispatcher.getInstance().dispatchMessage(msg);
            }
        }
    };

    public class MyBinder extends Binder {
        public MessageService getService() {
            return MessageService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void startHeartBeat() {
        if (mHeartBeating) {
            return;
        }
        mHeartBeating = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(ACTION_NEW_MESSAGE));
    }

    public void shutdownHeartBeat() {
        if (!mHeartBeating) {
            return;
        }
        mHeartBeating = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        // Unregisters on destruction so the receiver does not outlive the service.
        shutdownHeartBeat();
        super.onDestroy();
    }
}
