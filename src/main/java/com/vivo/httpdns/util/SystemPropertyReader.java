/*
 * Reads Android system properties through reflection on a class resolved once in the static
 * initializer, and caches each typed getter Method on first use. Each public method takes a key
 * and returns the property value, or the caller's default (empty text for the one-argument form)
 * when lookup, invocation or unboxing throws. If the class cannot be loaded, systemPropertiesClass
 * stays null and every call returns its default.
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    /**
     * Null when Class.forName failed; the getters then throw NullPointerException inside their try
     * blocks and take the default path.
     */
    private static Class<?> systemPropertiesClass = null;
    /**
     * Lazy caches, one per getter signature; they are not synchronized, so concurrent first calls
     * may each perform the lookup and assign it.
     */
    private static Method stringGetter = null;
    private static Method stringPairGetter = null;
    private static Method intGetter = null;
    private static Method longGetter = null;
    private static Method booleanGetter = null;
    private static final String NAME;
    private static final String KEY;

    // Getters are looked up lazily via reflection; any failure yields the default value
    public static String getProperty(String key) {
        try {
            if (stringGetter == null) {
                stringGetter = systemPropertiesClass.getMethod(StringDecoder2.decode(new byte[]{}, 103), String.class);
            }

            // Invoked with a null receiver because the reflected getter is static.
            return (String)stringGetter.invoke((Object)null, key);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getProperty(String key, String defaultValue) {
        try {
            if (stringPairGetter == null) {
                stringPairGetter = systemPropertiesClass.getMethod(StringDecoder2.decode(new byte[]{}, 140), String.class, String.class);
            }

            return (String)stringPairGetter.invoke((Object)null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static int getIntProperty(String key, int defaultValue) {
        try {
            if (intGetter == null) {
                intGetter = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 37), String.class, Integer.TYPE);
            }

            // A null result fails to unbox here and also ends in the default.
            return (Integer)intGetter.invoke((Object)null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static long getLongProperty(String key, long defaultValue) {
        try {
            if (longGetter == null) {
                longGetter = systemPropertiesClass.getMethod(StringDecoder2.decode(new byte[]{}, 229), String.class, Long.TYPE);
            }

            return (Long)longGetter.invoke((Object)null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        try {
            if (booleanGetter == null) {
                booleanGetter = systemPropertiesClass.getMethod(StringDecoder2.decode(new byte[]{}, 141), String.class, Boolean.TYPE);
            }

            return (Boolean)booleanGetter.invoke((Object)null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    static {
        try {
            // A load failure is swallowed so class initialization still completes; afterwards
            // callers only ever receive defaults.
            systemPropertiesClass = Class.forName(StringDecoder2.decode(new byte[]{}, 33));
        } catch (Throwable e) {
        }

        NAME = StringDecoder2.decode(new byte[]{}, 134);
        KEY = StringDecoder.decode(new byte[]{}, 222);
    }
}
