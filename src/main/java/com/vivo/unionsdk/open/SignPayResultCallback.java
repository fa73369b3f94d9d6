/*
 * Receives a signing result code together with a message string.
 */
package com.vivo.unionsdk.open;

public interface SignPayResultCallback {
    void onSignPayResult(int resultCode, String message);
}
