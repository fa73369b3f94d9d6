/*
 * Callback contract with one method for a successful outcome and one for a failed one.
 */
package app.callback;

public interface TaskCallback {
    void onSuccess();

    void onFailure();
}
