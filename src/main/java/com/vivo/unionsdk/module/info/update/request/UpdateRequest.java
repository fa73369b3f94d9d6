/*
 * Builds a request map describing the device, the OS, the network type and the installed module
 * version, then hands it to DataLoader with a parser for the reply. The parsed PluginInfo reaches
 * the caller's Callback2 only if it is newer than the installed version, is not on the skipped
 * list and is marked updatable. Load failures and filtered offers are only logged, so the callback
 * is never told about them.
 */
package com.vivo.unionsdk.module.info.update.request;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleStore;
import com.vivo.unionsdk.module.info.update.plugin.PluginInfo;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.report.EventReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateRequest {
    public static void requestUpdate(final Context context, final Callback2 callback) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 224), EventReporter.getInstance(context).getUniqueId());
        map.put(StringDecoder2.decode(new byte[]{}, 205), Device.getProductName());
        map.put(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 5));
        map.put(StringDecoder2.decode(new byte[]{}, 12), Build.VERSION.RELEASE);
        map.put(StringDecoder2.decode(new byte[]{}, 125), String.valueOf(Build.VERSION.SDK_INT));
        String networkType = NetworkUnit.getConnectionType(context);
        map.put(StringDecoder.decode(new byte[]{}, 242), networkType);
        map.put(StringDecoder2.decode(new byte[]{}, 196), String.valueOf(4771));
        // The local info is captured once, so the success handler compares against the version
        // installed when the request was sent, not when the reply arrives.
        final ModuleInfo localInfo = ModuleStore.getInstance(context).getInstalledInfo();
        // With no installed module the request reports "0". An installed version 12 is sent as
        // "12".
        String localString = String.valueOf(localInfo != null ? (long) localInfo.version : 0);
        map.put(StringDecoder2.decode(new byte[]{}, 251), localString);
        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast assumes the result is the PluginInfo built by the parser passed to
                // DataLoader.load below.
                PluginInfo remoteInfo = (PluginInfo) result;
                // Skip when the installed version is already up to date or the package was skipped.
                if (localInfo != null && localInfo.version >= remoteInfo.versionCode) {
                    // An equal version counts as current. For example, installed 7 against remote
                    // 7 is logged here and dropped.
                    LOG.d(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 231));
                } else if (ModuleStore.getInstance(context).isSkipped(remoteInfo.packageName)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 132) + remoteInfo.packageName);
                } else if (!remoteInfo.canUpdate) {
                    // A reply with no JSON body also ends here or earlier, because the parser
                    // marks it as not updatable.
                    LOG.d(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 37));
                } else {
                    // This is the only path that reaches the caller's callback.
                    callback.onResult(remoteInfo);
                }
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // Because the callback is not invoked on failure, a caller cannot tell a failed
                // load from "no update".
                LOG.e(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 231));
            }
        };
        DataLoader.load(StringDecoder.decode(new byte[]{}, 201), map, dataLoadCallback, new DataParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                PluginInfo remoteInfo = new PluginInfo();
                // A missing body yields a non-updatable placeholder instead of null, so the
                // success handler always receives an object.
                if (json == null) {
                    remoteInfo.canUpdate = false;
                    return remoteInfo;
                }
                remoteInfo.canUpdate = JsonParser.getBoolean(json, StringDecoder2.decode(new byte[]{}, 190));
                remoteInfo.packageName = JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 111));
                remoteInfo.versionCode = JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 21));
                remoteInfo.downloadUrl = JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 191));
                JsonParser.getLong(json, StringDecoder.decode(new byte[]{}, 47));
                remoteInfo.checksum = JsonParser.getString(json, StringDecoder2.decode(new byte[]{}, 29));
                return remoteInfo;
            }
        });
    }

    /**
     * Receives only offers that passed every check in the success handler.
     */
    public interface Callback2 {
        void onResult(PluginInfo pluginInfo);
    }
}
