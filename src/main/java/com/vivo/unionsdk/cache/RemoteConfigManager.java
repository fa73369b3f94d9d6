/*
 * Keeps one process-wide manager that caches server config in SharedPrefs and decides when to
 * fetch it again. init must run before any other call, because it creates the prefs store, the
 * callback list and the main-thread handler. refreshConfig queues a callback and skips the request
 * when the cache is still within its interval or the package is in a stored list. Otherwise it
 * calls reportUsage, which loads config through DataLoader with ConfigParser and stores the
 * result. The skip path and both load outcomes end in postCallbacks, which runs and clears the
 * queued callbacks on the main thread.
 */
package com.vivo.unionsdk.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.account.CookieAccountManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RemoteConfigManager {
    /**
     * Refresh interval in minutes, used when no interval is stored; 60 × millisPerMinute =
     * 3,600,000 ms, one hour.
     */
    private static long defaultIntervalMinutes = 60L;
    private static long millisPerMinute = 60000L;
    private Context context;
    private SharedPrefs prefs;
    /**
     * Callbacks waiting for the next notification; a Vector, so each add and clear is
     * synchronized.
     */
    private List<RefreshCallback> callbacks;
    private boolean loading;
    private Handler mainHandler;

    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Java creates instance only when this holder class is first initialized, on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final RemoteConfigManager instance = new RemoteConfigManager();

        public static RemoteConfigManager getInstance() {
            return instance;
        }
    }

    private RemoteConfigManager() {

    }

    public static RemoteConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init(Context context) {
        // Stores the application context, so the singleton never keeps the passed-in Activity
        // alive.
        this.context = context.getApplicationContext();
        prefs = new SharedPrefs(this.context);
        callbacks = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns defValue for any key that no refresh has stored yet.
     */
    public String getConfig(String product, String defValue) {
        return prefs.getString(product, defValue);
    }

    public void refreshConfig(String packagename, final RefreshCallback refreshCallback) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 99) + packagename);
        // A null callback is not queued, but the refresh still runs.
        if (refreshCallback != null) {
            callbacks.add(refreshCallback);
        }

        String pkgNames = prefs.getString(StringDecoder2.decode(new byte[]{}, 33), "");
        boolean delayFlag = false;
        // A substring test, so a name contained in a longer listed name also matches; an empty
        // packagename never sets the flag.
        if (!TextUtils.isEmpty(packagename) && pkgNames.contains(packagename)) {
            delayFlag = true;
            LOG.i(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 81));
        }

        boolean cacheExpired = true;
        long refreshTime = ConfigProvider.getInstance(context).getLastConfigTime();
        try {
            // The stored interval is a minutes string: "30" gives 30 × 60000 = 1,800,000 ms; a
            // non-numeric value throws, is caught below and leaves cacheExpired true, so a fetch
            // goes ahead.
            long interval = Integer.parseInt(prefs.getString(StringDecoder2.decode(new byte[]{}, 240), String.valueOf(defaultIntervalMinutes))) * millisPerMinute;
            LOG.i(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 78) + interval);
            LOG.i(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 140) + refreshTime);
            LOG.i(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 10) + System.currentTimeMillis());
            // Fresh only while the last fetch time plus the interval lies in the future; a last
            // time of 0 with the one-hour default is always expired.
            if (refreshTime + interval > System.currentTimeMillis()) {
                cacheExpired = false;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 79) + e);
        }

        // No request while the cached config is still fresh or the package is listed in it
        if (delayFlag || !cacheExpired) {
            postCallbacks();
            return;
        }

        // If config was fetched before, callers are told now and read the old values. On a first
        // fetch they wait for the load result. Callbacks queued after this post are run by the
        // load's own post.
        if (refreshTime != 0) {
            postCallbacks();
        }

        reportUsage(packagename);
    }

    /**
     * The loop and the clear run in one main-thread task, so each queued callback fires once, and
     * any added later waits for the next post.
     */
    private void postCallbacks() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshCallback callback : callbacks) {
                    callback.onRefresh();
                }
                callbacks.clear();
            }
        });
    }

    /**
     * Request parameters are fixed values, the package name, the last account and, on Android 10
     * (Q) and above, an identifier read from prefs.
     */
    private void reportUsage(String pkgName) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 22));
        params.put(StringDecoder.decode(new byte[]{}, 252), pkgName);
        params.put(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 225));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SharedPrefs prefs = new SharedPrefs(context);
            String oaid = prefs.getString(StringDecoder2.decode(new byte[]{}, 154), "");
            params.put(StringDecoder2.decode(new byte[]{}, 186), oaid);
        }
        String account = CookieAccountManager.getInstance(context).getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 250), account);

        DataLoader.load(ServerUrls.CONFIG_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The unchecked cast relies on ConfigParser storing a Map<String, String> as the
                // result data.
                Map<String, String> configMap = (Map<String, String>) dataResult.getData();
                if (configMap != null) {
                    prefs.putAll(configMap);
                }
                postCallbacks();

                // The time is recorded only on success, so after a failed load the cache stays
                // expired and the next refreshConfig requests again.
                ConfigProvider.getInstance(context).setLastConfigTime(System.currentTimeMillis());
                loading = false;
            }

            @Override
            public void onDataLoadFailed(DataLoadError dataLoadError) {
                LOG.i(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 242) + dataLoadError.toString());
                // Callbacks still run on failure, so waiting callers read whatever is cached or
                // their defaults.
                postCallbacks();
                loading = false;
            }
        }, new ConfigParser(context));
    }

}
