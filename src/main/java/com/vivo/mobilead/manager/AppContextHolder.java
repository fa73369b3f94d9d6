package com.vivo.mobilead.manager;

import app.text.decode.StringDecoder2;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.mobilead.monitor.ActivityMonitor;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

/**
 * The ad SDK's application context and start: init(context) keeps the context and launch time,
 * opens the disk caches and the request database, hands the context to the OAID reader, watches
 * the app's activities, registers the network receiver and starts HTTP-DNS under the app id that
 * its lookups ask with (a stop there leaves the rest of the start as it is).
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
        DatabaseManager.getInstance().init(context);
        IdentifierManager.getInstance().setContext(context);
        if (context instanceof Application) {
            ActivityMonitor.getInstance().registerCallbacks((Application) context);
        }
        context.registerReceiver(new NetworkChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        HttpDnsSDKService.init(context, StringDecoder2.decode(new byte[]{}, 223));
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
