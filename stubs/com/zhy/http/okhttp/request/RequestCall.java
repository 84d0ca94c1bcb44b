/* Stand-in for the okhttputils library (com.zhy.http.okhttp), which is not served: only the members this app calls. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(Callback callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.execute(utils.getOkHttpClient().newCall(request), callback, 0);
    }
}
