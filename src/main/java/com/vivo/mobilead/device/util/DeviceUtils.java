/*
 * Detects the device by comparing Build.MANUFACTURER, Build.BRAND and Build.DISPLAY against
 * encoded strings, or by checking whether certain system properties are set. Each detector returns
 * a boolean on its own and shares no state with the others. The property-based checks read values
 * through getSystemProperty, which looks up a system-properties class by reflection and calls its
 * two-argument get method. Every comparison except the DISPLAY one ignores case, and a detector is
 * true as soon as any one of its conditions matches.
 */
package com.vivo.mobilead.device.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class DeviceUtils {

    public static boolean hasVendorTypeA() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 32)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 147));
    }

    public static boolean hasVendorTypeB() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 36)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 241));
    }

    public static boolean hasSystemPropertyC() {
        // An empty default is passed in, and a failed reflective read also gives "", so a missing
        // property and a failed read both make this false.
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode(new byte[]{}, 70), ""));
    }

    public static boolean hasVendorTypeD() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 46))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 27))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 238));
    }

    public static boolean hasVendorTypeE() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 87))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 252))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 207));
    }

    public static boolean hasVendorTypeF() {
        // DISPLAY is upper-cased and searched for a substring, so it matches anywhere in the build
        // display string, not just on the whole value.
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 222))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 237))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder2.decode(new byte[]{}, 34)));
    }

    public static boolean hasSystemPropertyG() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder2.decode(new byte[]{}, 123), ""));
    }

    public static boolean hasVendorTypeH() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 161))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 127)));
    }

    public static boolean hasVendorTypeI() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 144))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 249)));
    }

    public static boolean hasVendorTypeJ() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 139))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 94)));
    }

    public static boolean hasVendorTypeK() {
        // Besides manufacturer or either of two brands, a non-empty value for one system property
        // is enough to match.
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 223))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 216))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 191))
                || !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode(new byte[]{}, 178), "")));
    }

    public static boolean hasVendorTypeL() {
        return (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 21))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 89)));
    }

    public static boolean hasVendorTypeM() {
        // Only this detector checks for an empty manufacturer, returning false before any string
        // work.
        String mf = Build.MANUFACTURER;
        if (TextUtils.isEmpty(mf)) {
            return false;
        } else {
            // After lower-casing, the manufacturer matches if it contains one encoded string
            // anywhere or starts with another.
            return mf.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 61))
                    || mf.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 244));
        }
    }

    public static boolean hasVendorTypeN() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 216))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 186))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 197));
    }

    // Reads a system property through reflection; returns "" when missing or on failure
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            // The class and method names are resolved by reflection at run time, so any lookup or
            // invoke failure ends up in the catch block below.
            Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, 251));
            Method get = c.getMethod(StringDecoder.decode(new byte[]{}, 15), String.class, String.class);
            // The get method is static, so the class object passed as receiver is ignored;
            // defaultValue is passed through, so a missing key returns it.
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            // The exception is only logged, and that logging is itself off unless DebugLog is
            // enabled.
            DebugLog.log(StringDecoder2.decode(new byte[]{}, 16) +
                    e);
        }
        return value == null ? "" : value;
    }
}
