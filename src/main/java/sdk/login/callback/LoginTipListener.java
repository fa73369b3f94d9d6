/*
 * Callback for a consent prompt: onConfirm when the user agrees, onCancel when they decline.
 */
package sdk.login.callback;

public interface LoginTipListener {
    //用户同意
    void onConfirm();

    //用户拒绝
    void onCancel();
}
