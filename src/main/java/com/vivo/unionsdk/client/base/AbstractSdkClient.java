/*
 * Base SDK client that runs initialization and forwards its implemented calls to singleton
 * managers; several interface methods are empty hooks. initSdk reads the params map and checks the
 * thread and client id. It stops early when running outside the configured process. Otherwise it
 * starts the managers and requests a config refresh whose callback stores a product flag. It then
 * installs hooks with a task that loads modules and reports init finished. ActivityStateTracker
 * states 1 to 4 mark progress through init and login.
 */
package com.vivo.unionsdk.client.base;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.LaunchManager;
import com.vivo.unionsdk.account.lifecycle.ActivityStateTracker;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.component.SdkBootstrap;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalContext;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.module.registry.ModuleLoader;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSdkClient implements ISdkClient {

    /**
     * Public, and filled from the params map at the start of initSdk.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    /**
     * Set by checkProcessName when the current process is not the target one; nothing in this
     * class clears it.
     */
    public boolean otherProcess;

    /**
     * Throws IllegalArgumentException when called off the main thread or with an empty clientId.
     * The target process defaults to the package name. Returns false and sets otherProcess on a
     * mismatch.
     */
    private boolean checkProcessName(Context context, String clientId, VivoConfigInfo configInfo) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 252));
        }

        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 130));
        }

        String processName = configInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }

        // An app type of -1 is replaced with 1 before the process check, so it holds in every
        // process.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }

        String currentProcess = Helpers.getCurrentProcessNameNew(context);
        LOG.d(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 231) + processName + StringDecoder.decode(new byte[]{}, 183) + currentProcess);
        // For example, target "com.x.game" and current "com.x.game:push" differ, so init stops in
        // that process.
        if (!processName.equals(currentProcess)) {
            otherProcess = true;
            return false;
        }

        return true;
    }

    @Override
    public void initSdk(final Context context, String clientId, final Map<String, String> params,
                        final SdkInitCallback sdkInitCallback, InitCallback initCallback) {

        // Config and launch settings are applied before the process check, so secondary processes
        // also record privacy consent and app type.
        configInfo.fromMap(params);
        configInfo.setInitCallback(initCallback);
        LaunchManager.getInstance().setEnabledAndChannel(configInfo.isPassPrivacy(), configInfo.getAppType());

        // The return value is ignored; the otherProcess field carries the result.
        checkProcessName(context, clientId, configInfo);
        if (otherProcess) {
            return;
        }

        Wave.init();
        SdkBootstrap.startWhenEnabled(context);
        ChannelInfoManager.getInstance().init(context);
        // RemoteConfigManager must be initialized before syncProductFlag, which calls
        // refreshConfig and needs its prefs, list and handler.
        RemoteConfigManager.getInstance().init(context);
        syncProductFlag(context);
        AuthManager.getInstance().setClientId(clientId);

        // State 1 marks init as started; the hook task below moves it to 2.
        ActivityStateTracker.getInstance().setState(1);

        // Init continues in this task. It loads modules with the internal context and the caller's
        // params, sets state 2 and then notifies sdkInitCallback.
        HookInstaller.install(context, params.get(StringDecoder.decode(new byte[]{}, 165)), new SafetyTask() {

            @Override
            public void doTask() {

                LOG.d(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 13));
                ModuleLoader.loadModules(InternalContext.getContext(), params);
                ActivityStateTracker.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
            }
        });
    }

    private void syncProductFlag(Context context) {
        // One of two config keys, chosen by Helpers.isVivoMobile. The same key is used to read the
        // remote config and to store the flag.
        final String product = Helpers.isVivoMobile() ? StringDecoder2.decode(new byte[]{}, 137) : StringDecoder.decode(new byte[]{}, 213);
        RemoteConfigManager.getInstance().refreshConfig(context.getPackageName(), new RemoteConfigManager.RefreshCallback() {
            @Override
            public void onRefresh() {
                // Runs on the main thread through postCallbacks. The flag is true when the stored
                // value contains a fixed marker or the device product name. For example, a value
                // "A,B" with product "B" gives true. A missing or empty value gives false.
                String productFlag = RemoteConfigManager.getInstance().getConfig(product, "");
                boolean value = false;
                if (!TextUtils.isEmpty(productFlag)) {
                    value = productFlag.contains(StringDecoder.decode(new byte[]{}, 238)) || productFlag.contains(Device.getProductName());
                }

                // The result is stored under the same key, so other code can read it without
                // another refresh.
                ConfigProvider.getInstance(context).putBoolean(product, value);
            }
        });
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        LaunchManager.getInstance().launch(context);
    }

    @Override
    public String getVersion() {
        return StringDecoder2.decode(new byte[]{}, 154);
    }

    @Override
    public void reset() {
    }

    @Override
    public void onCrash(Throwable e) {
        StabilityReporter.getInstance().report(e, true);
    }

    @Override
    public void doCall(SdkCall call) {
        // A handler is chosen per call, and this client is passed to it so the handler can use the
        // client's methods.
        CallHandlerFactory.createHandler(call).handle(this, call);
    }

    @Override
    public void sendCommand(Context context, String command, String params, VivoCallback callback) {
    }

    @Override
    public void registerLoginInfo(Activity activity, String type, String authCode, String openId, String commandCode) {
        // Only a state of 2 or below advances, to 3 and then 4 in order; later login registrations
        // leave the state unchanged.
        if (ActivityStateTracker.getInstance().getState() <= 2) {
            ActivityStateTracker.getInstance().setState(3);
            ActivityStateTracker.getInstance().setState(4);
        }
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String openId) {
        AuthManager.getInstance().authenticate(callback, activity, openId);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // Channel info is not returned here; the callback is registered with ChannelInfoManager.
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    @Override
    public void showCoolLight(int mode) {
    }

    @Override
    public void gameVibrate(int intensity) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback payCallback) {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The jump parameters are fixed values plus the activity's package name, which is stored
        // under two different keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 9));
        params.put(StringDecoder.decode(new byte[]{}, 123), activity.getPackageName());
        params.put(StringDecoder.decode(new byte[]{}, 152), activity.getPackageName());
        params.put(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 219));
        params.put(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 13));
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 14), activity.getPackageName(), params);
    }
}
