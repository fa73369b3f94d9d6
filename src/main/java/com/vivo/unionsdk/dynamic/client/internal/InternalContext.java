package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;

/** The application context the SDK was started with. */
public class InternalContext {

    public static Context getContext() {
        return SdkClientManager.getAppContext(SdkClientManager.getInstance());
    }
}
