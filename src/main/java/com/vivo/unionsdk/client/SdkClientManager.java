/*
 * Process-wide singleton that fronts the SDK client. Callers get a dynamic proxy whose calls are
 * queued in SdkInitQueue rather than run directly. init registers activity tracking, applies
 * config, builds the proxy, may install an HTTPS hostname verifier, and starts SdkClientLoader
 * with a ClientReadyCallback. That callback later stores the dynamic and loaded clients through
 * the static setters. initClient hands loadedClient to the queue, and loadedClient stays null
 * until that callback sets it.
 */
package com.vivo.unionsdk.client;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.cache.ActivityTracker;
import com.vivo.unionsdk.account.LaunchManager;
import com.vivo.unionsdk.component.SdkBootstrap;
import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.invoke.ReflectiveTask;
import com.vivo.unionsdk.invoke.SdkInitQueue;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkClientManager {
    /**
     * Names of methods that DoubleCallInterceptor guards against repeat calls; filled in the
     * static block.
     */
    private static final Set<String> interceptMethodNames = new HashSet<>();

    /**
     * Holds every intercepted name plus three more; a proxy call to any of these first triggers a
     * device ID fetch.
     */
    private static final Set<String> deviceIdMethodNames = new HashSet<>();
    /**
     * Config entries merged from each VivoConfigInfo passed to init or initClient; putConfigParam
     * overwrites a key that is already present.
     */
    private final Map<String, String> configParams;
    private final SdkInitQueue clientInitializer;
    private final HostnameVerifier defaultHostnameVerifier;
    private Context appContext;
    private ISdkClient dynamicClient;
    /**
     * Set to the loader's degrade client; this, not dynamicClient, is what initClient passes to
     * the queue.
     */
    private ISdkClient loadedClient;
    private ISdkClient proxyClient;
    private SdkInitCallback initCallback;
    private ActivityTracker activityInfoCollector;
    /**
     * Stays 1 until init copies the app type from the config; the proxy handler reads it.
     */
    private int appType;

    private SdkClientManager() {
        this.appType = 1;
        this.defaultHostnameVerifier = new CertHostnameVerifier(false);
        this.configParams = new HashMap<>();
        this.clientInitializer = new SdkInitQueue();
        this.activityInfoCollector = new ActivityTracker();
    }

    public static SdkClientManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Before a client is loaded, this falls back to the manager's own class loader.
     */
    public ClassLoader getClientClassLoader() {
        if (this.dynamicClient == null) {
            return SdkClientManager.class.getClassLoader();
        }
        return this.dynamicClient.getClass().getClassLoader();
    }

    /**
     * Built on first call and reused afterwards; init calls this so the proxy exists before
     * loading starts.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    // Every call made on the client interface is queued as a task; the proxy itself always returns null.
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A repeated call to an intercepted method is dropped before logging or queuing,
                // so it never reaches the client.
                if (interceptMethodNames.contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 13) + method.toGenericString());
                    return null;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 200) + method.toGenericString() + StringDecoder2.decode(new byte[]{}, 252) + Helpers.isDynamicEnv());
                // One specific method name also re-enables LaunchManager with the stored app type
                // before the call is queued.
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 59), method.getName())) {
                    LaunchManager.getInstance().setEnabledAndChannel(true, appType);
                }
                if (deviceIdMethodNames.contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(appContext);
                }
                // Each call that passes the intercept check is queued, even when no client exists
                // yet; the warning below only records that case.
                clientInitializer.enqueue(new ReflectiveTask(method, args));
                if (dynamicClient == null) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 13) + method.toGenericString());
                }
                return null;
            }
        };
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    // Replaces the default HTTPS hostname verifier when the config enables it for this package.
    private void installHostnameVerifier(Context context) {
        try {
            // When the switch value matches this constant, the verifier is not installed at all.
            if (TextUtils.equals(RemoteConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 103)), StringDecoder2.decode(new byte[]{}, 180))) {
                return;
            }
            // Only packages whose name appears in this config value get the custom verifier.
            if (!RemoteConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 144), "").contains(context.getPackageName())) {
                return;
            }
            // The host list is read once, at install time; later config changes don't reach the
            // installed verifier.
            final String blockedHosts = RemoteConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 6), "");
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Matching is substring containment on the whole list. For example, the host
                    // a.com is refused when the list holds b.a.com.
                    if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(hostname)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 216));
                        return false;
                    }
                    try {
                        // Other hosts go to the CertHostnameVerifier built in the constructor, and
                        // any exception there counts as a failed check.
                        return defaultHostnameVerifier.verify(hostname, session);
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while reading config leaves the existing default verifier in place.
            LOG.e(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 231), e);
        }
    }

    /**
     * Runs synchronously up to requestClient, and syncInitDuration covers only that part. The load
     * and init durations on the same record are filled in later by the callbacks.
     */
    public void init(Context context, String appId, VivoConfigInfo config) {
        SdkBootstrap.verifyClientInterfaces();
        RemoteConfigManager.getInstance().init(context);
        StabilityRecorder.StabilityRecord record = new StabilityRecorder.StabilityRecord();
        long startTime = System.currentTimeMillis();
        // The application context, not the caller's, is kept for the proxy's device ID fetch.
        this.appContext = context.getApplicationContext();
        StabilityReporter.getInstance().init(context);
        ActivityTracker tracker = this.activityInfoCollector;
        // Null once takeActivityInfo has run, so a later init registers no tracker.
        if (tracker != null) {
            tracker.register(context);
        }
        config.appendToMap(this.configParams);
        this.appType = config.getAppType();
        LaunchManager.getInstance().setEnabledAndChannel(config.isPassPrivacy(), config.getAppType());
        getProxyClient();
        installHostnameVerifier(context);
        SdkClientLoader loader = new SdkClientLoader();
        // The loader is passed into the callback so that the callback can fetch its degrade client
        // when the dynamic client arrives.
        loader.requestClient(context, new ClientReadyCallback(this, loader, record, startTime, context, appId, config), config.getAppType());
        record.syncInitDuration = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    public void putConfigParam(String key, String value) {
        this.configParams.put(key, value);
    }

    /**
     * Passes the queue the degrade client, the merged params, a logging callback and the config's
     * own callback; when each one runs is decided by SdkInitQueue.
     */
    public void initClient(Context context, String appId, VivoConfigInfo config) {
        config.appendToMap(this.configParams);
        this.clientInitializer.init(this.loadedClient, context, appId, configParams, new SdkInitCallback() {

            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 48));
            }
        },
        config.getInitCallback());
    }

    public void reportSdkEvent(Context context, String stage, String result) {
        HashMap<String, String> param = new HashMap<>();
        param.put(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 15));
        param.put(StringDecoder2.decode(new byte[]{}, 145), stage);
        param.put(StringDecoder.decode(new byte[]{}, 104), result);
        // The fourth value is chosen by whether stage equals one specific constant.
        param.put(StringDecoder2.decode(new byte[]{}, 80), TextUtils.equals(StringDecoder.decode(new byte[]{}, 92), stage) ? StringDecoder2.decode(new byte[]{}, 80) : StringDecoder.decode(new byte[]{}, 4));
        PayReporter.sendReport(param, context);
    }

    /**
     * One-shot: the tracker is unregistered and dropped, so every later call gets an empty
     * SparseArray.
     */
    public SparseArray<ActivityInfo> takeActivityInfo(Context context) {
        if (this.activityInfoCollector == null) {
            return new SparseArray<>();
        }
        this.activityInfoCollector.unregister(context);
        SparseArray<ActivityInfo> infoArray = this.activityInfoCollector.getActivities();
        this.activityInfoCollector = null;
        return infoArray;
    }

    static {
        interceptMethodNames.add(StringDecoder2.decode(new byte[]{}, 27));
        interceptMethodNames.add(StringDecoder2.decode(new byte[]{}, 216));
        interceptMethodNames.add(StringDecoder.decode(new byte[]{}, 83));

        // Copying the intercept names first makes them a subset of the device ID names, so each
        // intercepted call that gets through also triggers the fetch.
        deviceIdMethodNames.addAll(interceptMethodNames);
        deviceIdMethodNames.add(StringDecoder.decode(new byte[]{}, 229));
        deviceIdMethodNames.add(StringDecoder.decode(new byte[]{}, 8));
        deviceIdMethodNames.add(StringDecoder2.decode(new byte[]{}, 199));
    }

    /**
     * These static accessors give the callback classes in this package access to private state;
     * the setters return the client they store.
     */
    public static HostnameVerifier getDefaultHostnameVerifier(SdkClientManager manager) {
        return manager.defaultHostnameVerifier;
    }

    public static Context getAppContext(SdkClientManager manager) {
        return manager.appContext;
    }

    public static ISdkClient getDynamicClient(SdkClientManager manager) {
        return manager.dynamicClient;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager manager) {
        return manager.initCallback;
    }

    public static SdkInitQueue getClientInitializer(SdkClientManager manager) {
        return manager.clientInitializer;
    }

    public static Map getConfigParams(SdkClientManager manager) {
        return manager.configParams;
    }

    public static int getAppType(SdkClientManager manager) {
        return manager.appType;
    }

    public static Set getDeviceIdMethodNames() {
        return deviceIdMethodNames;
    }

    public static ISdkClient setLoadedClient(SdkClientManager manager, ISdkClient client) {
        manager.loadedClient = client;
        return client;
    }

    public static ISdkClient setDynamicClient(SdkClientManager manager, ISdkClient client) {
        manager.dynamicClient = client;
        return client;
    }

    public static Set getInterceptMethodNames() {
        return interceptMethodNames;
    }

    /**
     * Holder idiom: the instance is created when Holder is first initialized, which the JVM
     * performs once.
     */
    public static class Holder {
        private static final SdkClientManager gInstance = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return gInstance;
        }
    }

}
