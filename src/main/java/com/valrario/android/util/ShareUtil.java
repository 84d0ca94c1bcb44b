/*
 * Asks the backend for a share link, offers it in a ShareDialog and hands the chosen target to
 * JShare as a web-page share. requestShare posts the business type and id. When msgCode is "0" it
 * keeps the datas JSON text, and on each tap buildParams copies its title, description, url and
 * imageUrl into ShareParams. The outcome of each share is toasted by one listener made per answer.
 */
package com.valrario.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.net.HttpPostTask;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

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
    private static final String TAG = "ShareUtil";

    public static void shareToWechat(JSONObject shareData, PlatActionListener listener) {
        JShareInterface.share(Wechat.Name, buildParams(shareData), listener);
    }

    public static void shareToPYQ(JSONObject shareData, PlatActionListener listener) {
        JShareInterface.share(WechatMoments.Name, buildParams(shareData), listener);
    }

    /**
     * fastjson's getString gives null for a missing key, so an absent field reaches ShareParams as
     * null.
     */
    private static ShareParams buildParams(JSONObject shareData) {
        ShareParams params = new ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(shareData.getString("title"));
        params.setText(shareData.getString("description"));
        params.setUrl(shareData.getString("url"));
        params.setImageUrl(shareData.getString("imageUrl"));
        return params;
    }

    /**
     * Asks url (a /front/share/share) for the share link of businessType/businessId, then offers WeChat or
     * Moments in a ShareDialog; dismissLoading runs when the answer comes, and failures are toasted.
     * The request carries tag.
     */
    public static void requestShare(final Activity activity, String url, String businessType, String businessId,
                                    Object tag, final Runnable dismissLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", businessId);
        params.put("businessType", businessType);
        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Runs first on both the error and the success path, so the loading indicator goes
                // away whatever the answer.
                dismissLoading.run();
                Toasty.info(activity, "抱歉,生成分享链接失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading.run();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Any msgCode other than "0" counts as a failure and shows the same toast as a
                // network error.
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(activity, "抱歉,生成分享链接失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // Kept as text and parsed again on each tap, so each share builds from its own
                // JSONObject.
                final String datas = jsonObject.getString("datas");
                final PlatActionListener listener = toastingListener(activity);
                ShareDialog dialog = new ShareDialog(activity);
                // The listener is set after show(); ShareDialog reads it only when a target is
                // tapped, so no tap is lost.
                dialog.builder().show();
                dialog.setShareClickListener(new ShareDialog.ShareClickListener() {
                    @Override
                    public void shareWechat() {
                        shareToWechat(JSONObject.parseObject(datas), listener);
                    }

                    @Override
                    public void sharePyq() {
                        shareToPYQ(JSONObject.parseObject(datas), listener);
                    }
                });
            }
        }, tag);
    }

    /**
     * Toasts the outcome of a share.
     */
    private static PlatActionListener toastingListener(final Context context) {
        return new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i(TAG, "share onComplete");
                Toasty.info(context, "分享成功", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onError(Platform platform, int i, int code, Throwable throwable) {
                Log.i(TAG, "share onError");
                // A null throwable leaves the message part empty: code 3 without a throwable shows
                // "分享失败:---3".
                Toasty.info(context, "分享失败:" + (throwable != null ? throwable.getMessage() : "") + "---" + code, Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i(TAG, "share onCancel");
                Toasty.info(context, "分享已取消", Toast.LENGTH_SHORT, true).show();
            }
        };
    }
}
