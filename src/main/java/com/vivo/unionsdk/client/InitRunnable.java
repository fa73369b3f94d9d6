package com.vivo.unionsdk.client;

import com.vivo.unionsdk.open.SdkInitCallback;

/** Starts the loaded client on the UI thread and replays the calls the proxy queued. */
public class InitRunnable implements Runnable {
    private final ClientReadyCallback outer;
    private final SdkInitCallback initCallback;

    public InitRunnable(ClientReadyCallback outer, SdkInitCallback initCallback) {
        this.outer = outer;
        this.initCallback = initCallback;
    }

    @Override
    public void run() {
        SdkClientManager.getClientInitializer(outer.manager).init(SdkClientManager.getDynamicClient(outer.manager),
                outer.context, outer.appId, SdkClientManager.getConfigParams(outer.manager), initCallback,
                outer.info.getInitCallback());
    }
}
