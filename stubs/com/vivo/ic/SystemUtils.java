// Stand-in for the vendor's system-utilities library (com.vivo.ic, no file of it here):
// the device checks the ad SDK's HTTP code calls, read from android.os.Build.
package com.vivo.ic;

import android.os.Build;

public class SystemUtils {

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getProductName() {
        return Build.MODEL;
    }
}
