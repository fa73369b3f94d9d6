/*
 * Reports a real-name status as an int through onRealNameStatus.
 */
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
