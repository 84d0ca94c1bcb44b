/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {

    private final String mUserName;

    public UserInfo(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    /** No avatar is ever downloaded here. */
    public File getAvatarFile() {
        return null;
    }
}
