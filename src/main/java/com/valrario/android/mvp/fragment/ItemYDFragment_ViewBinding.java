/*
 * Puts the WebView with id item_yd_webview into the target ItemYDFragment when the binder is
 * built, and on unbind nulls that field and drops the target. Unbinding twice throws
 * IllegalStateException.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ItemYDFragment_ViewBinding implements Unbinder {
  private ItemYDFragment target;

  @UiThread
  public ItemYDFragment_ViewBinding(ItemYDFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.item_yd_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemYDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
