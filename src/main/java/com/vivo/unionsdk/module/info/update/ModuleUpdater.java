/*
 * Asks the update service for a newer plugin and installs it when the device is on Wi-Fi. Control
 * runs from checkForUpdate into UpdateRequest.requestUpdate. Its callback runs onResult, which
 * calls applyUpdate, then dispatchUpdate, and finally PluginInstaller.downloadAndInstall.
 */
package com.vivo.unionsdk.module.info.update;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.module.info.update.plugin.PluginInfo;
import com.vivo.unionsdk.module.info.update.request.PluginInstaller;
import com.vivo.unionsdk.module.info.update.request.UpdateRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class ModuleUpdater {
    public static void checkForUpdate(final Context context) {
        UpdateRequest.requestUpdate(context, new UpdateRequest.Callback2() {
            @Override
            public void onResult(PluginInfo info) {
                // A null result is only logged, and no install is attempted.
                if (info == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 107));
                    return;
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 76) + info.packageName);
                // Updates are only applied over Wi-Fi.
                if (NetworkUnit.isWifiConnected(context)) {
                    // Off Wi-Fi the offer is dropped, and nothing here retries it later.
                    LOG.d(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 238));
                    ModuleUpdater.applyUpdate(context, info);
                }
            }
        });
    }

    /**
     * The Wi-Fi check lives in the callback, so code that calls this method directly installs on
     * any network.
     */
    public static void applyUpdate(Context context, PluginInfo info) {
        dispatchUpdate(context, info);
    }

    private static void dispatchUpdate(Context context, PluginInfo info) {
        PluginInstaller.downloadAndInstall(context, info);
    }
}
