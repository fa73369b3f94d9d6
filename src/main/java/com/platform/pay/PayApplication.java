/*
 * Starts the game-service SDK for one pay channel when the host application starts.
 * attachBaseContext only logs a warning. onCreate stops early in any process other than the main
 * one, and also when the active channel config names one particular channel. Otherwise it starts
 * VivoUnionSDK, notifies VivoLoginManager that privacy consent was given, and then calls
 * onInitFinish.
 */
package com.platform.pay;

import app.config.xml.ChannelConfig;
import app.init.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.dialog.PayAgent;
import app.util.LogUtils;
import app.util.ProcessUtils;
import sdk.login.vivo.VivoLoginManager;

import android.app.Application;
import android.content.Context;

import com.framework.sdk.base.BaseSdk;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class PayApplication extends BaseSdk {

    @Override
    public void attachBaseContext(Application application, Context base) {
        // Nothing is set up at this stage, so no SDK state exists until onCreate runs.
        LogUtils.logWarn(StringDecoder.decode(new byte[0], 199), StringDecoder.decode(new byte[0], 246));
    }

    @Override
    public void onCreate(Application application) {
        final String TAG = StringDecoder.decode(new byte[0], 12);

        LogUtils.logWarn(TAG, StringDecoder.decode(new byte[0], 75));
        boolean isMainProcess = ProcessUtils.isMainProcess(application.getApplicationContext());
        // Secondary processes return here, so neither VivoUnionSDK.init nor onInitFinish runs in
        // them.
        if (!isMainProcess) {
            LogUtils.logWarn(StringDecoder.decode(new byte[0], 58), StringDecoder2.decode(new byte[0], 248));
            return;
        }

        SdkManager sdkManager = SdkManager.getShared();
        ChannelConfig channelConfigData = sdkManager.getActiveConfig();

        String configMessage = StringDecoder.decode(new byte[0], 147).concat(String.valueOf(channelConfigData));
        LogUtils.logWarn(StringDecoder.decode(new byte[0], 73), configMessage);
        // A null config skips the channel check and goes straight on to SDK startup.
        if (channelConfigData != null) {
            String channel = channelConfigData.getValue(StringDecoder2.decode(new byte[0], 252), StringDecoder.decode(new byte[0], 165));
            String channelMessage = StringDecoder2.decode(new byte[0], 234).concat(String.valueOf(channel));
            LogUtils.logWarn(StringDecoder2.decode(new byte[0], 1), channelMessage);
            // Calling equals on the constant makes a null channel value a plain mismatch. A match
            // returns before SDK init and before onInitFinish, so that channel gets no completion
            // signal from this method.
            if (StringDecoder.decode(new byte[0], 182).equals(channel)) {
                return;
            }
        }
        try {
            VivoUnionSDK.init(application, PayAgent.getAgent().getPayParam(StringDecoder.decode(new byte[0], 168)), false);
        } catch (RuntimeException e) {
            LogUtils.logWarn("PayApplication", "the game-service SDK stops at its start: " + e);
        }
        VivoLoginManager.getInstance().onPrivacyAgreed(application);

        // This is reached only in the main process and when the channel check did not return
        // early.
        onInitFinish();
    }

    @Override
    public int getPayType() {
        return 107;
    }

}
