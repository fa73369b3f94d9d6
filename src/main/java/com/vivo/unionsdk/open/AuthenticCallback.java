/*
 * Receives a verification outcome: verifyOk with no data, or verifyFailed with an int code.
 */
package com.vivo.unionsdk.open;

public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int code);
}
