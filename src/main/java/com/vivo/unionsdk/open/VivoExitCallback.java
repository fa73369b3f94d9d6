/*
 * Told whether the player cancelled or confirmed exiting, with no data.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
