package com.vivo.mobilead.antifraud.codec;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Log;

public final class AdLogger {
    public static String TAG = CodecUtils.decodeString(StringDecoder.decodeBytes(new byte[]{}, 161));
    private static boolean enabled;
    private static int logLevel = Log.WARN;

    // Prefixes the formatted message with the current thread id; String[] arguments are joined first.
    private static String format(String str, Object... objArr) {
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] instanceof String[]) {
                objArr[i] = joinArray((String[]) objArr[i]);
            }
        }
        String message = String.format(str, objArr);
        return new StringBuilder(StringDecoder2.decode(new byte[]{}, 232)).append(Thread.currentThread().getId()).append(StringDecoder2.decode(new byte[]{}, 147)).append(message).toString();
    }

    private static String joinArray(String[] strArr) {
        if (strArr.length == 0) {
            return StringDecoder.decodeBytes(new byte[]{}, 116);
        }
        StringBuilder append = new StringBuilder(StringDecoder.decodeBytes(new byte[]{}, 184));
        int length = strArr.length - 1;
        for (int i = 0; i < length; i++) {
            append.append(strArr[i]).append(StringDecoder2.decode(new byte[]{}, 65));
        }
        return append.append(strArr[length]).append(StringDecoder.decodeBytes(new byte[]{}, 83)).toString();
    }

    private static void setLogLevel(int i) {
        logLevel = i;
    }

    public static void logDebug(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= Log.DEBUG) {
            Log.d(str, format(str2, objArr));
        }
    }

    // Logs regardless of whether logging is enabled.
    private static void logErrorAlways(String str, String str2, Object... objArr) {
        if (logLevel <= Log.ERROR) {
            Log.e(str, format(str2, objArr));
        }
    }

    public static void logError(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= Log.ERROR) {
            Log.e(str, format(str2, objArr));
        }
    }

    public static void logInfo(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= Log.INFO) {
            Log.i(str, format(str2, objArr));
        }
    }

    private static void logVerbose(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= Log.VERBOSE) {
            Log.v(str, format(str2, objArr));
        }
    }

    public static void logWarn(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= Log.WARN) {
            Log.w(str, format(str2, objArr));
        }
    }

    public static void logThrowable(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }
}
