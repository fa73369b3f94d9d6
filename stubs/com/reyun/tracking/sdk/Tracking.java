// Stand-in for the Reyun attribution SDK (com.reyun.tracking.sdk.Tracking), an outside attribution
// service that is not rebuilt here: it logs each call under the tag "Reyun", makes a device id once,
// and answers the attribution query of an initialised app with an empty result (no server says
// where the install came from).
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.Map;
import java.util.UUID;

public final class Tracking {
    private static final String TAG = "Reyun";
    private static IAttributionQueryListener attributionListener;
    private static String deviceId;

    private Tracking() {
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void preInit(Context context, String appKey) {
        Log.i(TAG, "preInit " + appKey);
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " " + channelId);
        if (attributionListener != null) {
            attributionListener.onComplete(0, "");
        }
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setEvent(String name, Map<String, String> params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
