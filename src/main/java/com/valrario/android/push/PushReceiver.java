/*
 * Handles JPush broadcasts by branching on the intent action. A new registration id is stored in
 * preferences, a custom message is rebroadcast inside the app, and notification, click, rich-push
 * and connection events are only logged. Every exception raised while handling is caught in
 * onReceive. printBundle renders an extras bundle as readable key/value lines and expands the JSON
 * extra into its fields.
 */
package com.valrario.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.MyApplication;
import com.valrario.android.util.SPUtils;
import com.volokh.danylo.video_player_manager.utils.Logger;

import java.util.Iterator;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The literal action string is on the left, so a null action matches no branch and
            // reaches the unhandled-intent log instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String token = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.i(PushReceiver.class.getSimpleName(), "获得token :" + token);
                // The registration id is saved as "pushtoken" in "imei666_android_sp", the same
                // preferences file HttpPostTask reads location and city from.
                SPUtils.put(MyApplication.getInstace(), "pushtoken", token, "imei666_android_sp");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is read as an int, so getInt returns 0 when the key is
                // absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing connection extra is treated as disconnected (false).
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Known keys are read with their typed getters, the id as an int and the connection
            // flag as a boolean. Any other key falls back to the generic get in the last branch.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra logs a note and adds nothing for this key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.inf(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key is appended once. For example, an extra of {"a":"1"}
                    // adds the line "key:a, value: [a - 1]".
                    JSONObject json = JSONObject.parseObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keySet().iterator();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + myKey + ", value: [" +
                                myKey + " - " + json.getString(myKey) + "]");
                    }
                } catch (Exception e) {
                    // On a parse failure the error is logged and the text built so far is kept, so
                    // the remaining bundle keys are still printed.
                    Logger.err(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        // Every entry begins with a newline, so a non-empty result starts with "\n" and an empty
        // bundle yields "".
        return sb.toString();
    }

    //broadcast the custom message
    private void processCustomMessage(Context context, Bundle bundle) {
        Logger.err(TAG, "custom = " + bundle.getString("cn.jpush.android.MESSAGE"));
        Bundle bundleMsg = new Bundle();
        // Only the message text is copied, under the key "msg". Other JPush extras are not passed
        // on with the new-message broadcast.
        bundleMsg.putString("msg", bundle.getString("cn.jpush.android.MESSAGE"));
        BroadCastUtil.getInstance().sendBroadcast("com.valrario.android.broadcast.newmessage", bundleMsg);
    }
}
