package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection as the SDK's requests see it.
 */
public class NetUtils {

    /** 0 no connection, 1 Wi-Fi, 2 any other network. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType(context) == 0;
    }

    /** Requests wait while the device has no connection. */
    public static boolean shouldBlockRequest(Context context) {
        return isNetworkUnavailable(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
