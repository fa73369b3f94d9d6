package com.vivo.sdkplugin.callback;

/** The vendor app's answer to a request command (0: passed). */
public interface ResultCallback {
    void onResult(int result);
}
