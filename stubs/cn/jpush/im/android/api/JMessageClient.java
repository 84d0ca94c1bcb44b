/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/**
 * No IM server is reached: login accepts any non-empty user name and password, conversations and
 * their messages stay in memory, and results come back on the main thread.
 */
public class JMessageClient {

    private static final int ERROR_INVALID_PARAMETERS = 871301;
    private static final int ERROR_NOT_LOGGED_IN = 871300;

    private static volatile UserInfo sMyInfo;

    public static void init(Context context) {
        // Nothing to connect to; the client keeps its state in memory.
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
            answer(callback, ERROR_INVALID_PARAMETERS, "Invalid parameters.");
            return;
        }
        sMyInfo = new UserInfo(userName);
        answer(callback, 0, "Success");
    }

    public static void logout() {
        sMyInfo = null;
    }

    public static UserInfo getMyInfo() {
        return sMyInfo;
    }

    public static Conversation getSingleConversation(String userName) {
        return Conversation.findSingleConversation(userName, null);
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return Conversation.findSingleConversation(userName, appKey);
    }

    /** No group is ever joined here. */
    public static Conversation getGroupConversation(long groupId) {
        return null;
    }

    public static List<Conversation> getConversationList() {
        return Conversation.allConversations();
    }

    /** The message is already in its conversation; this reports it sent, if logged in. */
    public static void sendMessage(Message message) {
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (sMyInfo == null) {
            answer(callback, ERROR_NOT_LOGGED_IN, "Not logged in.");
        } else {
            answer(callback, 0, "Success");
        }
    }

    // No login-state or other IM events happen here, so receivers are not kept.
    public static void registerEventReceiver(Object receiver) {
    }

    public static void unRegisterEventReceiver(Object receiver) {
    }

    private static void answer(final BasicCallback callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }
}
