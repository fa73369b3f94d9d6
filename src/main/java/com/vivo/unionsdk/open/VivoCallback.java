/*
 * Receives a generic result as command name, code and result strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String command, String code, String result);
}
