// Stand-in for the Umeng SDK's device info (com.umeng.commonsdk.statistics.common.DeviceConfig), an
// outside analytics service: this device gives the SDK neither an id nor a MAC address.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public final class DeviceConfig {
    private DeviceConfig() {
    }

    public static String getDeviceIdForGeneral(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }
}
