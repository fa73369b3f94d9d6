/*
 * Callback that receives a single string value as its result.
 */
package net.sdk.callback;

public interface StringCallback {
    void onResult(String value);
}
