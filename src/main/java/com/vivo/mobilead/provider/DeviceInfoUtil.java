package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * The device ids as the vendor's identifier provider (AdStatsManager) gives them: OAID, the app's VAID
 * and the support flag; null when the provider has none.
 */
public class DeviceInfoUtil {

    public static String getOaid(Context context) {
        AdStatsManager manager = AdStatsManager.getInstance(context);
        return manager == null ? null : manager.fetchPrimaryValue();
    }

    public static String getVaid(Context context) {
        AdStatsManager manager = AdStatsManager.getInstance(context);
        return manager == null ? null : manager.fetchSecondaryValue();
    }

    public static String getSupportFlag(Context context) {
        AdStatsManager manager = AdStatsManager.getInstance(context);
        return manager == null ? null : manager.fetchQuaternaryValue();
    }
}
