/* Stand-in for the okhttputils library (com.zhy.http.okhttp), which is not served: only the members this app calls. */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
