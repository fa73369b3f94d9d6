/*
 * Gates Android log output behind a static enabled flag and a minimum level, which every logging
 * method shares. Each log method checks these before calling format, so a suppressed call does no
 * formatting. format joins String[] arguments through joinArray and adds the thread id. enabled
 * starts false and logLevel starts at WARN, and both setters are private.
 */
package com.vivo.mobilead.antifraud.codec;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Log;

public final class AdLogger {
    public static String TAG = CodecUtils.decodeString(StringDecoder.decodeBytes(new byte[]{}, 161));
    private static boolean enabled;
    /**
     * Lower android.util.Log priority values are more verbose, so at WARN only logWarn, logError
     * and logErrorAlways pass the level check.
     */
    private static int logLevel = Log.WARN;

    // Prefixes the formatted message with the current thread id; String[] arguments are joined first.
    private static String format(String pattern, Object... args) {
        // Overwrites elements of the caller's varargs array in place, so String.format sees the
        // joined text rather than the array's identity string.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArray((String[]) args[i]);
            }
        }
        // String.format throws if the pattern and arguments do not match, and nothing here catches
        // it.
        String message = String.format(pattern, args);
        return new StringBuilder(StringDecoder2.decode(new byte[]{}, 232)).append(Thread.currentThread().getId()).append(StringDecoder2.decode(new byte[]{}, 147)).append(message).toString();
    }

    private static String joinArray(String[] strArr) {
        if (strArr.length == 0) {
            return StringDecoder.decodeBytes(new byte[]{}, 116);
        }
        StringBuilder append = new StringBuilder(StringDecoder.decodeBytes(new byte[]{}, 184));
        // length is the last index, so the loop adds a separator after every element but the last:
        // three elements give two separators.
        int length = strArr.length - 1;
        for (int i = 0; i < length; i++) {
            append.append(strArr[i]).append(StringDecoder2.decode(new byte[]{}, 65));
        }
        return append.append(strArr[length]).append(StringDecoder.decodeBytes(new byte[]{}, 83)).toString();
    }

    private static void setLogLevel(int i) {
        logLevel = i;
    }

    public static void logDebug(String tag, String pattern, Object... args) {
        if (enabled && logLevel <= Log.DEBUG) {
            Log.d(tag, format(pattern, args));
        }
    }

    // Logs regardless of whether logging is enabled.
    private static void logErrorAlways(String tag, String pattern, Object... args) {
        // Skips the enabled check, so under the default WARN level this still logs.
        if (logLevel <= Log.ERROR) {
            Log.e(tag, format(pattern, args));
        }
    }

    public static void logError(String tag, String pattern, Object... args) {
        if (enabled && logLevel <= Log.ERROR) {
            Log.e(tag, format(pattern, args));
        }
    }

    public static void logInfo(String tag, String pattern, Object... args) {
        if (enabled && logLevel <= Log.INFO) {
            Log.i(tag, format(pattern, args));
        }
    }

    private static void logVerbose(String tag, String pattern, Object... args) {
        if (enabled && logLevel <= Log.VERBOSE) {
            Log.v(tag, format(pattern, args));
        }
    }

    public static void logWarn(String tag, String pattern, Object... args) {
        if (enabled && logLevel <= Log.WARN) {
            Log.w(tag, format(pattern, args));
        }
    }

    /**
     * Writes the stack trace through printStackTrace rather than Log and ignores logLevel.
     */
    public static void logThrowable(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }
}
