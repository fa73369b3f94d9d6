package com.zf.wkcsf.vivo;

import android.app.Application;
import android.content.Context;

import sdk.core.lib.app.entry.StateHolder;

/** The manifest's Application: hands the app start to the SDK entry. */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StateHolder.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StateHolder.initSdk(this);
    }
}
