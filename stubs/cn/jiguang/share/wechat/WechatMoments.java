/* Stand-in for the JShare library (cn.jiguang.share), which is not served: only the members this app calls. */
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class WechatMoments extends Platform {

    public static final String Name = "WechatMoments";
}
