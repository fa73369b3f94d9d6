package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.unionsdk.utils.LOG;

/** The game's play session: when the game leaves the foreground a background period starts, it ends on return. */
public class SdkRouter {
    private final Context context;
    private final int appType;
    private boolean enabled;
    private long backgroundSince;

    public SdkRouter(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    /** A background period is running. */
    public boolean isEnabled() {
        return enabled;
    }

    public void startPayment() {
        enabled = true;
        backgroundSince = SystemClock.elapsedRealtime();
    }

    public void stopPayment() {
        enabled = false;
        LOG.d("SdkRouter", "back after " + (SystemClock.elapsedRealtime() - backgroundSince) + "ms, app type " + appType);
    }

    public void stopWorker() {
        backgroundSince = 0L;
    }

    public void refreshState() {
        SdkCore.getInstance(context).updateTimestamp(System.currentTimeMillis());
    }

    public void onSdkLaunched() {
        refreshState();
    }
}
