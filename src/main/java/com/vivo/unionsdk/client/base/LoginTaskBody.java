package com.vivo.unionsdk.client.base;

import com.vivo.unionsdk.account.SyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Once the cookies are synced, the login page opens on the UI thread. */
public class LoginTaskBody implements SyncCallback {
    public final LoginTask loginTask;

    public LoginTaskBody(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginSafetyTask(this));
    }
}
