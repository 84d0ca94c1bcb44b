package com.valrario.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrario.android.mvp.activity.WebViewActivity;

/**
 * A link in a text: web links open in the app's WebViewActivity, other links go to whatever
 * handles them.
 */
public class CustomUrlSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        context.startActivity(intent);
    }
}
