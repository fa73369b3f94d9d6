/*
 * Reports an operation's outcome: success, or failure with a code and message.
 */
package app.core.api.client.result.listener.callback;

public interface ResultListener {
    void onSuccess();

    void onFailure(int code, String message);
}
