package com.vivo.unionsdk.client.base;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieAccountManager;

/** Web login of the fallback client: restores the last account's cookies off the UI thread, then opens the login page. */
public class LoginTask implements Runnable {
    public final LocalSdkApi client;
    public final Activity activity;

    public LoginTask(LocalSdkApi client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void run() {
        CookieAccountManager.getInstance(activity).syncCookies(new LoginTaskBody(this));
    }
}
