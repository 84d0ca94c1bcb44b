/*
 * Sends one file as a multipart form POST through OkHttpUtils and passes the response to the
 * caller's callback. The file goes under the form field "file" with its own name, and the given
 * params are added as form fields.
 */
package com.valrario.android.net;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

public class FileUploadTask {

    public void uploadFile(String url, Map<String, String> params, File file, Callback callback) {
        PostFormBuilder builder = OkHttpUtils.post().addFile("file", file.getName(), file);
        PostFormBuilder postFormBuilder = builder.url(url);
        postFormBuilder.params(params);
        RequestCall requestCall = postFormBuilder
                .build();
        requestCall.execute(callback);
    }
}
