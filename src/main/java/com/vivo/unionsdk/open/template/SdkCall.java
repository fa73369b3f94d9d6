/*
 * Fluent builder for a named call to the client. newCall fixes the name, withContext and
 * setCallback fill optional parts and return the same object for chaining, and call() passes the
 * object to the proxy client's doCall.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;

/** A named call to the client (see CallHandlerFactory), answered through its SdkCallback. */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * context and callback stay null unless they were set, and the object is sent as it stands, so
     * set them before calling this.
     */
    public void call() {
        SdkClientManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
