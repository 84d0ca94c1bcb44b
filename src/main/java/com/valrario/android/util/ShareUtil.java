package com.valrario.android.util;

import com.alibaba.fastjson.JSONObject;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

/**
 * Shares the web page of a /front/share/share payload (keys title, description, url, imageUrl) through JShare.
 */
public class ShareUtil {

    public static void shareToWechat(JSONObject shareData, PlatActionListener listener) {
        JShareInterface.share(Wechat.Name, buildParams(shareData), listener);
    }

    public static void shareToPYQ(JSONObject shareData, PlatActionListener listener) {
        JShareInterface.share(WechatMoments.Name, buildParams(shareData), listener);
    }

    private static ShareParams buildParams(JSONObject shareData) {
        ShareParams params = new ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(shareData.getString("title"));
        params.setText(shareData.getString("description"));
        params.setUrl(shareData.getString("url"));
        params.setImageUrl(shareData.getString("imageUrl"));
        return params;
    }
}
