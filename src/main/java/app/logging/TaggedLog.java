/*
 * Static pass-throughs to android.util.Log, one per level from verbose to error. The short names
 * take a tag and message, and the log-prefixed ones also take a Throwable whose stack trace Log
 * appends to the message. The private constructor keeps the class from being instantiated.
 */
package app.logging;

import android.util.Log;

/**
 * Plain android.util.Log wrapper used by the HTTP-DNS log and the ad SDK's loggers.
 */
public final class TaggedLog {
    private TaggedLog() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void logWarn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
