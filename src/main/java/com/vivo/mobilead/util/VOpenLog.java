package com.vivo.mobilead.util;

/**
 * The SDK's open-API log, a warning level over Logger.
 */
public class VOpenLog {

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.warn(tag, msg);
    }
}
