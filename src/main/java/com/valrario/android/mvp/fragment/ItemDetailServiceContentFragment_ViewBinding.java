/*
 * Binds the detail fragment's single WebView field to the view with id item_yd_webview in the
 * given root, and nulls it on unbind; a second unbind throws because target is cleared first.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ItemDetailServiceContentFragment_ViewBinding implements Unbinder {
  private ItemDetailServiceContentFragment target;

  @UiThread
  public ItemDetailServiceContentFragment_ViewBinding(ItemDetailServiceContentFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view found is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.item_yd_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDetailServiceContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
