package com.vivo.unionsdk.account;

/** Told when the stored account cookies are in the WebView's cookie store. */
public interface SyncCallback {
    void onComplete();
}
