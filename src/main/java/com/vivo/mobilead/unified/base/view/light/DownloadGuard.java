package com.vivo.mobilead.unified.base.view.light;

import com.vivo.ic.webview.CommonWebView;

/**
 * Lets a page's script start a download: in mode 1 only once the user has touched the page.
 */
public class DownloadGuard {

    public static boolean isAllowed(int mode, CommonWebView webView) {
        return mode != 1 || (webView != null && webView.isClick());
    }
}
