package com.vivo.mobilead.unified.base.view.light;

import android.webkit.JavascriptInterface;

/**
 * Tells an ad's smart H5 page whether it is being preloaded (1) or shown (0).
 */
public class PreloadHandler {
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getFlag() {
        return flag;
    }
}
