package net.sdk.callback;

/**
 * Receives a social agent's result (login, share, user info, invite).
 */
public interface ConfigCallback {
    void onResult(ConfigData data);
}
