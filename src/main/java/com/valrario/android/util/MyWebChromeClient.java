package com.valrario.android.util;

import android.webkit.WebChromeClient;

/**
 * The pages' browser UI (JavaScript dialogs, progress) as the WebView's own defaults give it.
 */
public class MyWebChromeClient extends WebChromeClient {
}
