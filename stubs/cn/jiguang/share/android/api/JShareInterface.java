/* Stand-in for the JShare library (cn.jiguang.share), which is not served: only the members this app calls. */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import java.util.HashMap;

/**
 * The share itself happens outside the app, so a well-formed share is reported completed to the
 * listener on the main thread; an unknown platform or a share missing its content is an error.
 */
public class JShareInterface {

    private static final int ERROR_UNKNOWN_PLATFORM = 40001;
    private static final int ERROR_INVALID_PARAMS = 40002;

    public static void init(Context context) {
        // Nothing to set up.
    }

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        final Platform platform;
        if (Wechat.Name.equals(platformName)) {
            platform = new Wechat();
        } else if (WechatMoments.Name.equals(platformName)) {
            platform = new WechatMoments();
        } else {
            platform = null;
        }
        final String problem = platform == null ? "unknown platform: " + platformName : missing(params);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (problem == null) {
                    listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(platform, Platform.ACTION_SHARE,
                            platform == null ? ERROR_UNKNOWN_PLATFORM : ERROR_INVALID_PARAMS, new IllegalArgumentException(problem));
                }
            }
        });
    }

    private static String missing(ShareParams params) {
        if (params == null) {
            return "no share params";
        }
        if (params.mShareType != Platform.SHARE_WEBPAGE) {
            return "unknown share type: " + params.mShareType;
        }
        return empty(params.mUrl) ? "webpage share without url" : null;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
