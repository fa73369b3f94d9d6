/*
 * Sends info and error messages to Android Log only while the public static enabled flag, false by
 * default, is set; each tag gets a decoded prefix.
 */
package com.vivo.ad.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Log;

public class DebugLogger {
    public static boolean enabled = false;

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(StringDecoder.decode(new byte[]{}, 38) + tag, message);
        }
    }

    public static void logError(String tag, String message,Throwable t) {
        if (enabled) {
            Log.e(StringDecoder2.decode(new byte[]{}, 71) + tag, message,t);
        }
    }
}
