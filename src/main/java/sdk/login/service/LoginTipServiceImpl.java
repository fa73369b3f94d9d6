/*
 * Forwards a result listener to the shared VivoLoginManager, which later delivers the auth code to
 * that listener once.
 */
package sdk.login.service;

import app.sdk.core.api.login.callback.listener.ResultListener;
import app.sdk.core.api.login.service.LoginTipService;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.login.vivo.VivoLoginManager;

@ServiceImpl
public class LoginTipServiceImpl implements LoginTipService {
    @Override
    public void register(ResultListener callback) {
        // A null callback is ignored and never reaches the manager's queue.
        if (callback == null) {
            return;
        }
        VivoLoginManager.getInstance().addCallback(callback);
    }
}
