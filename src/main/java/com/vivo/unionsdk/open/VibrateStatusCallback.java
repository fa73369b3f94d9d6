/*
 * Receives the vibrate status as an int through onReceivedVibrateStatus.
 */
package com.vivo.unionsdk.open;

public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
