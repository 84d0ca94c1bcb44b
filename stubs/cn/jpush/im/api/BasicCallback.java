/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.api;

public abstract class BasicCallback {

    /** responseCode 0 means success. */
    public abstract void gotResult(int responseCode, String responseMessage);
}
