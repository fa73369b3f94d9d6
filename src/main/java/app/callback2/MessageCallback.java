/*
 * Single-method callback that receives one message string.
 */
package app.callback2;

public interface MessageCallback {
    void onMessage(String message);
}
