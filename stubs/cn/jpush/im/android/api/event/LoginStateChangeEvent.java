/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {

    public enum Reason {
        user_logout, user_password_change, user_deleted
    }

    private final Reason mReason;
    private final UserInfo mMyInfo;

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) {
        mReason = reason;
        mMyInfo = myInfo;
    }

    public Reason getReason() {
        return mReason;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }
}
