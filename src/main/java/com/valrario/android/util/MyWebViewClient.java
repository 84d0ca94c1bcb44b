package com.valrario.android.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web links open in the same WebView. An app link (imei://...) carrying an itemId asks the app
 * to show that item (the <package>.broadcast.viewitem broadcast).
 */
public class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("imei://")) {
            String itemId = Uri.parse(url).getQueryParameter("itemId");
            if (!TextUtils.isEmpty(itemId)) {
                Intent intent = new Intent(view.getContext().getPackageName() + ".broadcast.viewitem");
                intent.putExtra("itemId", itemId);
                view.getContext().sendBroadcast(intent);
            }
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
