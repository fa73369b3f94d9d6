/*
 * Notified through onInitFinished when initialization finishes; no result is passed.
 */
package com.vivo.unionsdk.open;

public interface SdkInitCallback {
    void onInitFinished();
}
