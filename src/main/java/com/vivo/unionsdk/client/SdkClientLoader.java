/*
 * Produces one ISdkClient for a caller by racing a worker-thread load against a fixed 5-second
 * UI-thread timeout. The worker uses a plugin module's client policy when remote config, app type
 * and API level allow it, and otherwise uses the built-in ClientPolicyImpl. The timeout task
 * delivers a built-in client if the worker has not finished. The callback field is the shared
 * state: whichever side first finds it non-null under the object lock delivers the client and
 * clears it.
 */
package com.vivo.unionsdk.client;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleStore;
import com.vivo.unionsdk.module.info.update.ModuleUpdater;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkClientLoader {

    /**
     * Holds the degrade client from the latest client creation made while a callback was still
     * pending. It stays null until such a creation happens.
     */
    private ISdkClient degradeClient;
    /**
     * A non-null value means no client has been delivered yet. Reads and clears happen under this
     * object's monitor.
     */
    private ClientCallback callback;

    /**
     * Stores the callback, then schedules the timeout task and the worker load. A second call
     * before delivery replaces the pending callback, so the earlier callback is never invoked.
     */
    public void requestClient(final Context context, final ClientCallback clientCallback, final int loadTimeout) {
        callback = clientCallback;

        // 初始化一个UI线程任务，如果超时就直接走降级流程
        final SafetyTask uiTask = new SafetyTask() {
            // Acts only if the worker has not delivered yet. It builds a built-in client on the UI
            // thread inside the lock and reports source 3.
            @Override
            public void doTask() {
                synchronized (SdkClientLoader.this) {
                    if (callback != null) {
                        ISdkClient client = createFallbackClient(context, loadTimeout);
                        callback.onClientReady(client, 3);
                        callback = null;
                    }
                }
            }
        };
        // The 5000 ms delay does not depend on loadTimeout, which is only passed on to the created
        // clients.
        ThreadUtils.runOnUiThread(5000L, uiTask);

        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, loadTimeout);
                // Removal happens after loadClient returns, so a timeout that fires during a slow
                // load still delivers first.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    private void loadClient(Context context, int loadTimeout) {
        ISdkClient pluginClient = null;
        final int clientSource;

        String pluginDisabledValue = RemoteConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 224));
        // The plugin path is allowed only when the remote value equals this decoded constant
        // exactly.
        boolean pluginEnabled = TextUtils.equals(pluginDisabledValue, StringDecoder.decode(new byte[]{71}, 118));
        // M (API 23) serves as both the config default and the parse fallback for the minimum API
        // level.
        int minPluginApiLevel = Helpers.stringToInt(RemoteConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 196), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        if (Helpers.isThirdApp() && pluginEnabled && Build.VERSION.SDK_INT >= minPluginApiLevel) {
            if (!Helpers.isVivoMobile()) {
                ModuleUpdater.checkForUpdate(context);
            }

            ModuleStore store = ModuleStore.getInstance(context);
            ModuleInfo module = store.getActiveModule();
            if (module != null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 146) + module.moduleId);
                pluginClient = createPluginClientSafely(context, module, loadTimeout);
                // Source is 2 when a module exists but createPluginClient returned null. It is 0
                // otherwise, including when a caught error was replaced by a built-in client.
                clientSource = pluginClient == null ? 2 : 0;
                StabilityRecorder.record(context, clientSource, module.moduleId, 1);
            } else {
                clientSource = 1;
            }
        } else {
            clientSource = 1;
        }

        // Every path without a plugin client builds a built-in client here, even after the timeout
        // has delivered. In that case the new client is simply not handed over.
        if (pluginClient == null) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 17));
            pluginClient = createFallbackClient(context, loadTimeout);
        }

        // The lock pairs with the timeout task, so only the first side to get here calls
        // onClientReady.
        synchronized (this) {
            if (callback != null) {
                callback.onClientReady(pluginClient, clientSource);
                callback = null;
            }
        }
    }

    /**
     * Any Throwable from loading, class lookup, instantiation or the cast is reported and replaced
     * by a built-in client.
     */
    private ISdkClient createPluginClientSafely(Context context, ModuleInfo module, int loadTimeout) {
        try {
            return createPluginClient(context, module, loadTimeout);
        } catch (Throwable exception) {
            StabilityReporter.getInstance().report(exception, false);
            return createFallbackClient(context, loadTimeout);
        }
    }

    /**
     * Loads the module and builds a class loader over it. It then looks up a decoded policy class
     * through that loader without initializing it, and instantiates it with newInstance, which
     * needs an accessible no-arg constructor.
     */
    private ISdkClient createPluginClient(Context context, ModuleInfo module, int loadTimeout) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        // 加载模块
        if (!PluginLoader.loadPlugin(context, module)) {
            // This null leads loadClient to record source 2 and then build a built-in client.
            return null;
        }

        ClassLoader pluginClassLoader = PluginLoader.createClassLoader(context, module);

        Class<?> policyClass = Class.forName(StringDecoder.decode(new byte[]{}, 218), false, pluginClassLoader);
        IClientPolicy policy = (IClientPolicy) policyClass.newInstance();
        keepDegradeClient(policy.createDegradeClient(context));
        SparseArray<ActivityInfo> activityInfo = SdkClientManager.getInstance().takeActivityInfo(context);
        return policy.createClient(context, StringDecoder2.decode(new byte[]{}, 101), activityInfo, loadTimeout);
    }

    // once a client is handed over (the timeout's), its degrade client stays
    private synchronized void keepDegradeClient(ISdkClient client) {
        if (callback != null) {
            degradeClient = client;
        }
    }

    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    /**
     * Runs the same steps as the plugin path, but creates ClientPolicyImpl directly and passes a
     * different decoded name to createClient. It serves the timeout, disabled plugins, absent
     * modules and plugin failures.
     */
    private ISdkClient createFallbackClient(Context context, int loadTimeout) {
        IClientPolicy policy = new ClientPolicyImpl();
        keepDegradeClient(policy.createDegradeClient(context));
        SparseArray<ActivityInfo> activityInfo = SdkClientManager.getInstance().takeActivityInfo(context);
        return policy.createClient(context, StringDecoder.decode(new byte[]{}, 242), activityInfo, loadTimeout);
    }

    /**
     * Receives the chosen client and a source code: 0 means the module path gave a client, 1 the
     * plugin path was not taken, 2 the module failed to load, and 3 the timeout fired.
     */
    public interface ClientCallback {

        void onClientReady(ISdkClient client, int clientSource);
    }

}
