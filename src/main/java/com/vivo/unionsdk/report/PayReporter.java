/*
 * Sends analytics events through EventReporter and posts one pay report straight to the server.
 * reportWithParams packs an event id and positional arguments into a map. The sendReport overloads
 * add the app type, app id and version, then hand off to EventReporter.reportEvent. reportPayInfo
 * posts device, channel and order fields to ServerUrls.reportUrl. Both of its callbacks record the
 * outcome as a network-state event through collectAndReport, which also goes through
 * reportWithParams.
 */
package com.vivo.unionsdk.report;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
    public static void reportEmpty(Context context, String tag) {
    }

    public static void reportNetworkState(Context context, boolean isSuccess, String msg) {
        collectAndReport(context, isSuccess, msg);
    }

    /**
     * Sends four positional arguments: the host app's version name, a decoded success or failure
     * flag, the message and the connection type. Any exception, such as the one a null context
     * raises at getPackageName, is swallowed so reporting cannot break the caller.
     */
    private static void collectAndReport(Context context, boolean isSuccess, String msg) {
        String eventId = StringDecoder2.decode(new byte[]{}, 17);
        try {
            reportWithParams(context, eventId, new String[]{Helpers.getAppVersionName(context, context.getPackageName()), isSuccess ? StringDecoder2.decode(new byte[]{}, 186)
                    : StringDecoder.decode(new byte[]{}, 186), msg, NetworkUnit.getConnectionType(context)
            });
        } catch (Exception e) {
            // reporting is best effort
        }
    }

    public static void clearCookies(Context context) {
        EventReporter.getInstance(context);
    }

    /**
     * Nothing is sent without an event id and a context. Arguments are numbered from 1, so args
     * {"a","b"} become prefix+1 → "a" and prefix+2 → "b" beside the event id. An empty args array
     * sends only the event id.
     */
    public static void reportWithParams(Context context, String askId, String... args) {
        if (!TextUtils.isEmpty(askId) && context != null) {
            HashMap<String, String> params = new HashMap();
            params.put(StringDecoder2.decode(new byte[]{}, 105), askId);
            for (int i = 1; i <= args.length; i++) {
                params.put(StringDecoder.decode(new byte[]{}, 18) + i, args[i - 1]);
            }
            sendReport(params, context);
        }
    }

    /**
     * Looks up the plugin registered for the host package; when none is found, identifier and
     * version stay null. The package name is passed as the app id and forceSend is true.
     */
    public static void sendReport(HashMap<String, String> data, Context context) {
        String packageName = context.getPackageName();
        PayParams payParams = PluginManager.getInstance().getPluginByPackage(packageName);
        String identifier = null;
        String version = null;
        if (payParams != null) {
            identifier = payParams.getIdentifier();
            version = payParams.getVersion();
        }
        sendReport(data, context, UnionSdkManager.getAppTypeFor(context, packageName), packageName, identifier, version, true);
    }

    /**
     * Every sendReport overload ends in EventReporter.reportEvent. Those without a forceSend
     * argument pass true, and those without an identity pass null.
     */
    public static void sendReport(HashMap<String, String> data, Context context, int appType, String appId, String appVersion) {
        sendReport(data, context, appType, appId, appVersion, true);
    }

    public static void sendReport(HashMap<String, String> data, Context context, int appType, String appId, String appVersion, String identity) {
        sendReport(data, context, appType, appId, appVersion, identity, true);
    }

    public static void sendReport(HashMap<String, String> data, Context context, int appType, String appId, String appVersion, boolean forceSend) {
        EventReporter.reportEvent(data, context, appType, appId, appVersion, null, forceSend);
    }

    public static void sendReport(HashMap<String, String> data, Context context, int appType, String appId, String appVersion, String identity, boolean forceSend) {
        EventReporter.reportEvent(data, context, appType, appId, appVersion, identity, forceSend);
    }

    /**
     * Device ids, product name, app id, channel and two fixed decoded fields are always sent. The
     * transaction number and CP order number are sent only when non-empty. The data is posted to
     * ServerUrls.reportUrl, and every outcome ends in a reportNetworkState call.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> data = new HashMap();
        EventReporter.addDeviceIds(data, context);
        data.put(StringDecoder.decode(new byte[]{}, 65), Device.getProductName());
        data.put(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 197));
        data.put(StringDecoder2.decode(new byte[]{}, 131), payInfo.getAppId());
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            data.put(StringDecoder.decode(new byte[]{}, 61), payInfo.getTransNo());
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            data.put(StringDecoder2.decode(new byte[]{}, 204), payInfo.getCpOrderNo());
        }
        data.put(StringDecoder2.decode(new byte[]{}, 182), ChannelInfoManager.getInstance().getChannel());
        data.put(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 173));
        DataLoader.load(ServerUrls.reportUrl, data, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult ret) {
                // A null result, or a code other than 200, counts as failure. It reports the
                // result's data as the message, or an empty string when the result is null.
                // Success reports the channel instead.
                if (ret == null || ret.getCode() != 200) {
                    PayReporter.reportNetworkState(context, false, ret == null ? "" : (String) ret.getData());
                } else {
                    PayReporter.reportNetworkState(context, true, ChannelInfoManager.getInstance().getChannel());
                }
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                PayReporter.reportNetworkState(context, false, error.getMessage());
            }
        }, new DataParser() {
            // Returns null for a null object. Otherwise the data and code are set only when their
            // checked keys are present. A response without a code leaves DataResult's default,
            // which the success callback treats as failure unless it equals 200.
            @Override
            public DataResult parseData(JSONObject obj) throws JSONException {
                if (obj == null) {
                    return null;
                }
                DataResult ret = new DataResult();
                if (obj.has(StringDecoder2.decode(new byte[]{}, 160))) {
                    ret.setData(obj.getString(StringDecoder2.decode(new byte[]{}, 153)));
                }
                if (obj.has(StringDecoder2.decode(new byte[]{}, 45))) {
                    ret.setCode(obj.getInt(StringDecoder2.decode(new byte[]{}, 128)));
                }
                return ret;
            }
        });
    }
}
