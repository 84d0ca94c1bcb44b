/* Stand-in for the JShare library (cn.jiguang.share), which is not served: only the members this app calls. */
package cn.jiguang.share.android.api;

/** A share target, named as JShareInterface.share knows it. */
public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 3;
}
