/*
 * Receives the client delivered by SdkClientLoader, stores it and the loader's degrade client on
 * the manager, and records how long loading took. It then starts initialization on the UI thread.
 * The fields captured here are read later through the outer reference by InitFinishCallback and
 * InitRunnable, so one record collects both the load and the init durations.
 */
package com.vivo.unionsdk.client;

import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientReadyCallback implements SdkClientLoader.ClientCallback {

    public final SdkClientManager manager;
    public final SdkClientLoader loader;
    public final StabilityRecorder.StabilityRecord record;
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo info;

    public ClientReadyCallback(SdkClientManager manager, SdkClientLoader loader, StabilityRecorder.StabilityRecord record, long startTime, Context context, String appId, VivoConfigInfo info) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.info = info;
    }

    @Override
    public void onClientReady(ISdkClient dynamicClient, int sdkVer) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 90) + dynamicClient.getClass().getClassLoader());
        SdkClientManager.setDynamicClient(manager, dynamicClient);
        SdkClientManager.setLoadedClient(manager, loader.getDegradeClient());
        // Load time runs from the start of the manager's init to this callback. For example, a
        // start at 1000 ms and ready at 1350 ms gives 350.
        this.record.loadDuration = System.currentTimeMillis() - startTime;

        // A fresh timestamp, so that initDuration covers only the init phase and not loading.
        long initStartTime = System.currentTimeMillis();
        StabilityRecorder.recordClientLoad(context, sdkVer, record);
        SdkInitCallback initCallback = new InitFinishCallback(this, initStartTime);
        ThreadUtils.runOnUiThread(new InitRunnable(this, initCallback));
    }
}
