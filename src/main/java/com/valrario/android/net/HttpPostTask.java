/*
 * Sends a form POST with the caller's params and a fixed set of client headers, tagged with the
 * caller's object, and passes the result to the caller's callback. Header values come from app
 * utilities, the current login session, a constant token, or shared preferences.
 */
package com.valrario.android.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.valrario.android.MyApplication;
import com.valrario.android.util.AppUtil;
import com.valrario.android.util.Constants;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.SPUtils;
import com.valrario.android.util.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public class HttpPostTask {

    public void doPost(String url, Map<String, String> params, Callback callback, @NonNull Object tag) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).tag(tag);
        // Each map entry becomes one form field, so params must not be null.
        for (String key : params.keySet()) {
            postFormBuilder.addParams(key, params.get(key));
        }

        postFormBuilder.addHeader("appVersion", AppUtil.getVersion());
        // appType and deviceType are sent as "0" on every request.
        postFormBuilder.addHeader("appType", "0");

        // 请求来源
        postFormBuilder.addHeader("deviceType", "0");

        // 手机串号
        postFormBuilder.addHeader("machineSN", AppUtil.getImei());

        //用户id
        String uid = LoginHelper.getInstance().getUserDTO() != null ?
                LoginHelper.getInstance().getUserDTO().getId() + "" :
                (String) SPUtils.get(MyApplication.getInstace(), "userId", "", "sp_file_name_userinfo");
        // The id comes from the logged-in user object when one is held. Otherwise it is read from
        // "userId" in the "sp_file_name_userinfo" preferences, with "" passed as the default.
        postFormBuilder.addHeader("userId", uid);

        //用户token
        String token = !StringUtil.isEmpty(Constants.TOKEN) ? Constants.TOKEN :
                (String) SPUtils.get(MyApplication.getInstace(), "token", "", "sp_file_name_userinfo");
        // A non-empty Constants.TOKEN takes priority. Otherwise the stored "token" preference is
        // used, with "" as its default.
        postFormBuilder.addHeader("token", token);

        //经纬度 longitude, latitude
        String longitude = (String) SPUtils.get(MyApplication.getInstace(), "longitude", "", "imei666_android_sp");
        String latitude = (String) SPUtils.get(MyApplication.getInstace(), "latitude", "", "imei666_android_sp");
        // Location headers are sent only as a pair: if either stored coordinate is empty, neither
        // header is added.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            postFormBuilder.addHeader("longitude", longitude);
            postFormBuilder.addHeader("latitude", latitude);
            Log.i("httpposttask", "set longitude = " + longitude);
        }

        String cityId = (String) SPUtils.get(MyApplication.getInstace(), "cityId", "", "imei666_android_sp");
        // cityId comes from the same "imei666_android_sp" file and is added only when it is
        // non-empty.
        if (!TextUtils.isEmpty(cityId)) {
            Log.i("httpposttask", "set cityId = " + cityId);
            postFormBuilder.addHeader("cityId", cityId);
        }

        // Build only after all headers are set, since the built call no longer goes through the
        // builder.
        RequestCall requestCall = postFormBuilder.build();
        requestCall.execute(callback);
    }
}
