package app.util;

import java.util.List;

import android.util.Log;
import app.log.LogManager;

public final class LogUtils {

    public static void logInfo(String str, String str2) {
        LogManager.getInstance().log(Log.DEBUG, str, str2, null);
    }

    public static void logDebug(String str, String str2) {
        LogManager.getInstance().log(Log.DEBUG, str, str2, null);
    }

    public static void logAll(List<String> list) {
        LogManager.getInstance().addAllowedTags(list);
    }

    public static void logWarn(String str, String str2) {
        LogManager.getInstance().log(Log.DEBUG, str, str2, null);
    }

    public static void logVerbose(String str, String str2) {
        LogManager.getInstance().log(Log.VERBOSE, str, str2, null);
    }

    public static void logDebugThrowable(String str, String str2, Throwable th) {
        LogManager.getInstance().log(Log.DEBUG, str, str2, th);
    }
}
