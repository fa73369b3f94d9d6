/*
 * Singleton that runs one account authentication at a time. authenticate stores the callback,
 * activity and key, looks up plugin path and name for the activity's package, and refills the
 * shared parameter map. In dynamic mode it opens a PluginConnection and starts a PluginSession
 * from onResult; otherwise it starts the session at once. The outcome arrives through
 * onVerifySuccess or onVerifyFailed, which notify the callback, send a report and clear
 * per-attempt state. Commands and ability checks go to the plugin service in dynamic mode and to
 * CommandClient otherwise.
 */
package com.vivo.unionsdk.account;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginSession;
import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.connect.BaseConnection;
import com.vivo.unionsdk.connect.PluginConnection;
import com.vivo.unionsdk.dynamic.client.internal.DynamicPluginManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐号客户端认证管理器
 **/

public class AuthManager implements BaseConnection.ConnectionListener {

    private String pluginName;
    /**
     * Non-null only after initPlugin ran in dynamic mode; cleared by a nonzero onResult and by
     * resetState, after which getPluginService returns null.
     */
    private PluginConnection pluginWorker;

    private AuthenticCallback callback;
    private Activity activity;
    private String authKey;
    private String pluginPath;


    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one; the authing reset below runs there.
     */
    private Handler handler = new Handler();

    /**
     * Same map instance returned by getParams, so holders see later refills; values are null while
     * clientId or plugin info is unset.
     */
    private HashMap<String, String> params = new HashMap<>();

    private String clientId;
    /**
     * True for one second after an accepted authenticate call; resetState does not clear it.
     */
    private boolean authing = false;


    private ExecuteServiceAIDL getPluginService() {
        if (pluginWorker == null || pluginWorker.getAidlService() == null) {
            return null;
        }
        return pluginWorker.getAidlService();
    }

    private void fillParams() {
        // Overwrites the same three entries on every authenticate, so stale plugin values stay if
        // loadPluginInfo found nothing for the new package.
        params.put(StringDecoder2.decode(new byte[]{}, 84), clientId);
        params.put(StringDecoder2.decode(new byte[]{}, 33), pluginPath);
        params.put(StringDecoder.decode(new byte[]{}, 193), pluginName);
    }

    /**
     * Drops per-attempt references so a second verify result finds no callback; authKey, clientId,
     * plugin info and params are kept.
     */
    private void resetState() {
        activity = null;
        pluginWorker = null;
        callback = null;

        UnionSdkManager.getInstance().clearLoginCallback();
        UnionSdkManager.getInstance().clearPayInfoCallback();
    }

    /**
     * The callback fires only while an attempt is pending; after resetState the report is sent
     * with a null activity.
     */
    public void onVerifyFailed(int code) {
        LOG.d(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 1) + code);
        if (callback != null) {
            callback.verifyFailed(code);
        }
        PayReporter.reportWithParams(activity, StringDecoder2.decode(new byte[]{}, 77), String.valueOf(code));
        resetState();

    }

    public void setClientId(String id) {
        clientId = id;
    }

    public static class Holder {
        public static AuthManager INSTANCE = new AuthManager();
    }

    /**
     * 插件模式是否可用
     *
     * @return true 插件模式可用
     */
    public boolean isDynamicEnabled() {
        return DynamicPluginManager.getInstance().isEnabled();
    }

    public static AuthManager getInstance() {
        return Holder.INSTANCE;
    }

    private AuthManager() {
    }

    /**
     * Fired by the PluginConnection built in initPlugin. A nonzero result drops the worker, but
     * the session is started in both cases with the values stored by authenticate.
     */
    @Override
    public void onResult(int result) {
        if (result != 0) {
            pluginWorker = null;
        }

        PluginSession.create(callback, activity, authKey, clientId, pluginPath, pluginName).start();
    }

    /**
     * Leaves the previous pluginPath and pluginName unchanged when no plugin is registered for the
     * package.
     */
    private void loadPluginInfo(String packageName) {
        PayParams paramsInfo = PluginManager.getInstance().getPluginByPackage(packageName);
        if (paramsInfo != null) {
            pluginPath = paramsInfo.getIdentifier();
            pluginName = paramsInfo.getPluginName();
        }
    }


    public Map<String, String> getParams() {
        return params;
    }


    /**
     * Calls within one second of an accepted call return without touching the callback: accepted
     * at 0 ms, ignored at 500 ms, accepted again at 1200 ms. activity must be non-null because its
     * package name is read first.
     */
    public void authenticate(final AuthenticCallback callback, Activity activity, String authKey) {
        if (authing) {
            return;
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 123) + activity.getPackageName());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authing = false;
            }
        }, 1000);
        authing = true;
        this.callback = callback;
        this.activity = activity;
        this.authKey = authKey;

        loadPluginInfo(activity.getPackageName());
        fillParams();

        PayReporter.reportWithParams(this.activity, StringDecoder2.decode(new byte[]{}, 250));
        initPlugin(activity);
        // With a worker, the session waits for onResult; without one it must start here or nothing
        // would start it.
        if (pluginWorker == null) {
            PluginSession.create(callback, activity, authKey, clientId, pluginPath, pluginName).start();
        }


    }

    /**
     * Drops the command silently when no plugin service is bound; a RemoteException is only
     * logged.
     */
    private void sendCommandToPlugin(String app, BaseCommand cmd) {
        try {
            if (getPluginService() != null) {
                getPluginService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), app, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 33), e);
        }
    }


    public boolean checkAbility(String app) {
        if (isDynamicEnabled()) {
            return checkPluginAbility(app);
        } else {
            return CommandClient.getInstance().checkApkAbility(app);
        }
    }

    /**
     * Returns false when no service is bound or the remote call fails.
     */
    private boolean checkPluginAbility(String app) {
        if (getPluginService() != null) {
            try {
                return getPluginService().checkApkAbility(app, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void onVerifySuccess() {
        LOG.d(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 116));
        if (callback != null) {
            callback.verifyOk();
        }
        PayReporter.reportWithParams(activity, StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 212));
        resetState();
    }

    /**
     * The worker is built with mode 1, the version code of the named package, and this object as
     * listener, so its result arrives in onResult.
     */
    private void initPlugin(Context appContext) {
        if (isDynamicEnabled()) {
            int version = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{}, 191));
            pluginWorker = new PluginConnection(appContext, StringDecoder2.decode(new byte[]{}, 46), 1, version, this);
            pluginWorker.start();
            CommandClient.getInstance().init(appContext);
        }else {
            pluginWorker = null;
        }
    }


    public void sendCommand(String app, BaseCommand cmd) {
        if (isDynamicEnabled()) {
            sendCommandToPlugin(app, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(app, cmd);
        }
    }
}
