package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * The JS bridge of a light-components page: ties the page's scripts to its web view and listener.
 */
public class LightComponentsJsInterface {
    private final Context context;
    private final WebView webView;
    private final LightComponentsListener listener;

    public LightComponentsJsInterface(Context context, WebView webView, LightComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
