/*
 * Builds device descriptors (ROM version, model, name, serial) from Android system properties read
 * through SystemPropertyReader, with Build fields and fixed decoded strings as fallbacks. All
 * methods are static and keep no state; each walks an ordered chain of property reads and stops at
 * the first usable value. A property that is unset or cannot be read comes back as the supplied
 * default, so each chain handles a failed read the same way as an absent property.
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    private static final String TAG = null;

    public static class ConfigKeys {
        private static final String KEY_1 = null;
        private static final String KEY_2 = null;
        private static final String KEY_3 = null;
        private static final String KEY_4 = null;
        private static final String KEY_5 = null;
        private static final String KEY_6 = null;
        private static final String KEY_7 = null;
        private static final String KEY_8 = null;
    }

    /**
     * Chooses the property key and default by API level: Android 8.0 (O, API 26) and later read
     * one property, older releases read another, each with its own decoded default.
     */
    public static String getRomVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 169)) : SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 144));
    }

    public static String getDeviceModel() {
        String manufacturer = SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 134), "");
        // An empty first read falls through to a second property whose default is Build.MODEL, so
        // this read yields the model when that property is unset or unreadable.
        if ("".equals(manufacturer)) {
            manufacturer = Build.MODEL;
            manufacturer = SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 174), manufacturer);
        }

        // Only an empty result from both reads reaches the fixed fallback; a non-empty value has a
        // decoded substring removed instead, which can leave an empty string that is returned as
        // is.
        if ("".equals(manufacturer)) {
            manufacturer = StringDecoder.decode(new byte[]{}, 88);
        } else {
            manufacturer = manufacturer.replace(StringDecoder2.decode(new byte[]{}, 5), "");
        }

        return manufacturer;
    }

    public static String getDeviceName() {
        String deviceName = SystemPropertyReader.getProperty(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 198));
        // An empty value, or one equal to a decoded sentinel, counts as unset and takes the
        // fallback branch; otherwise the first value is kept and may only be prefixed.
        if (TextUtils.isEmpty(deviceName) || StringDecoder2.decode(new byte[]{}, 216).equals(deviceName)) {
            // Fall back to a second property, then to the build model
            deviceName = SystemPropertyReader.getProperty(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 173));
            if (StringDecoder2.decode(new byte[]{}, 196).equals(deviceName) || TextUtils.isEmpty(deviceName)) {
                deviceName = Build.MODEL;
            } else if (!deviceName.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 83))) {
                // The prefix is added only when the lower-cased value lacks a decoded marker, so a
                // name that already carries the marker is not prefixed twice.
                deviceName = StringDecoder2.decode(new byte[]{}, 30) + deviceName;
            }
        } else if (!deviceName.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 142))) {
            // Same marker check for the first property, using its own decoded marker and prefix.
            deviceName = StringDecoder2.decode(new byte[]{}, 110) + deviceName;
        }

        // Only reachable when Build.MODEL was empty, since the kept and prefixed values are
        // already non-empty.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = StringDecoder.decode(new byte[]{}, 87);
        }

        return deviceName;
    }

    public static String getDeviceSerial() {
        // Tries three properties in fixed order, each defaulting to empty so an unset or
        // unreadable one moves on to the next; the first non-empty value wins and a decoded
        // constant is the last resort.
        String serialNum = SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 252), "");
        if ("".equals(serialNum)) {
            serialNum = SystemPropertyReader.getProperty(StringDecoder2.decode(new byte[]{}, 242), "");
        }

        if ("".equals(serialNum)) {
            serialNum = SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 37), "");
        }

        if ("".equals(serialNum)) {
            serialNum = StringDecoder2.decode(new byte[]{}, 175);
        }

        return serialNum;
    }
}
