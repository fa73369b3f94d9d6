// Stand-in for the vendor's web view library (com.vivo.ic.webview), of which no file is here:
// the chrome client of its pages, a plain WebChromeClient.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context context;

    public HtmlWebChromeClient(Context context) {
        this.context = context;
    }
}
