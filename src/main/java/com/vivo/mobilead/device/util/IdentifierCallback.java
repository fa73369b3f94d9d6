package com.vivo.mobilead.device.util;

/**
 * Gets the device's OAID once the vendor's identifier provider answers, or the failure.
 */
public interface IdentifierCallback {
    void onIdReceived(String id);

    void onError(Exception e);
}
