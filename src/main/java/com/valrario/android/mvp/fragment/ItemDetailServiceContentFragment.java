/*
 * Shows an item's detail as a web page. onCreate reads the item and a layout mode from the
 * fragment arguments, onCreateView inflates one of two layouts by that mode and binds the WebView,
 * and onViewCreated configures the WebView and loads the item's detail URL. Loading that URL needs
 * the "itemDTO" argument to have been supplied.
 */
package com.valrario.android.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.util.MyWebChromeClient;
import com.valrario.android.util.MyWebViewClient;

/**
 * 服务的网页详情
 */
public class ItemDetailServiceContentFragment extends BaseFragment {

    @BindView(R.id.item_yd_webview)
    WebView mWebView;

    private ItemDTO mItemDTO;
    /**
     * 0 selects the plain layout; any other value selects the layout meant for use inside a
     * vertical scroll. Stays 0 when no arguments are given.
     */
    private int mMode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mItemDTO = (ItemDTO) bundle.getSerializable("itemDTO");
            mMode = bundle.getInt("mode");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // Inflating with a null parent means the layout root's own layout parameters from XML are
        // not applied, so the container decides its size.
        if (mMode == 0)
            view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_itemdetail_yd, null);
        else
            view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_itemdetail_yd_in_vertical_scroll, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so mWebView is already bound here.
        super.onViewCreated(view, savedInstanceState);
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(false);
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setHorizontalScrollBarEnabled(false); //滚动条水平不显示
        webSettings.setBuiltInZoomControls(false); //禁止缩放
        // With the wide viewport on, the page's own viewport settings decide its layout width;
        // zoom support and the built-in controls are off, so the user cannot pinch to rescale it.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        //设置WebViewClient类
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());//覆写WebChromeClient类
        //加载需要显示的网页
        mWebView.loadUrl(mItemDTO.getDetailsUrlHtmlPath());
    }
}
