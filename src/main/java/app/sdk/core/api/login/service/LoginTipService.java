package app.sdk.core.api.login.service;

import app.sdk.core.api.login.callback.listener.ResultListener;

/** The login service of the service table: hands the account's auth code to a listener. */
public interface LoginTipService {
    void register(ResultListener callback);
}
