/*
 * Thin static wrappers that forward a tag and message to the shared LogManager at a fixed
 * priority, with no throwable except in logDebugThrowable.
 */
package app.util;

import java.util.List;

import android.util.Log;
import app.log.LogManager;

public final class LogUtils {

    public static void logInfo(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * Only registers the given tags with LogManager as allowed; nothing is logged here.
     */
    public static void logAll(List<String> list) {
        LogManager.getInstance().addAllowedTags(list);
    }

    public static void logWarn(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logVerbose(String tag, String msg) {
        LogManager.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void logDebugThrowable(String tag, String msg, Throwable th) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, th);
    }
}
