// Stand-in for the vendor's web view library (com.vivo.ic.webview), of which no file is here:
// a plain WebView; only the members the ad SDK calls.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    protected boolean isCookieAccess;

    public CommonWebView(Context context, boolean cookieAccess) {
        super(context);
        isCookieAccess = cookieAccess;
    }
}
