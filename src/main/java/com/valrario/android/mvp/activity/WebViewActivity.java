package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.util.MyWebChromeClient;
import com.valrario.android.util.MyWebViewClient;
import com.valrario.android.util.StatusBarUtil;

/**
 * 网页: a title bar over a WebView. Extras "url" (the page) and "title" (the bar's text), or an imei://yzsapp/viewWeb
 * link carrying them; extra "fromAd" when the splash ad opened it.
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // Opened by an imei://yzsapp/viewWeb?url=<page>[&title=...] link: what the extras lack comes from the link.
        Uri link = getIntent().getData();
        if (url == null && link != null) {
            url = link.getQueryParameter("url");
            // Only web pages are taken from a link.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) url = null;
        }
        if (title == null && link != null) title = link.getQueryParameter("title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.view_title_bar, root, false));
        mWebView = new WebView(this);
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.titleTv)).setText(title);

        // The same settings as the item's web detail (ItemDetailServiceContentFragment).
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        if (url != null) mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // Opened by the splash ad (extra fromAd), which has finished: closing goes on to the main screen.
        if (getIntent().getBooleanExtra("fromAd", false)) startActivity(new Intent(this, NewMainActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
