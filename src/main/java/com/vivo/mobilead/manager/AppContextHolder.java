package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.cache.PageCache;

/**
 * The ad SDK's application context and start: init(context) keeps the context and launch time,
 * opens the disk caches, watches the app's activities and registers the network receiver.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private volatile Context context;
    private long launchTime;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        if (context == ctx.getApplicationContext()) {
            return;
        }
        context = ctx.getApplicationContext();
        launchTime = System.currentTimeMillis();
        PageCache.getInstance().initCaches(context);
    }

    public Context getContext() {
        return context;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public boolean isInitialized() {
        return context != null;
    }
}
