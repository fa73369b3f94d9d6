package app.sdk.core.api.login.callback.listener;

/** Gets the account's auth code once the login hands it on. */
public interface ResultListener {
    void onResult(String authCode);
}
