package app.util;

import java.util.List;

import app.log.LogManager;

public final class LogUtils {

    public static void logInfo(String tag, String msg) {
        LogManager.getInstance().log(3, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        LogManager.getInstance().log(3, tag, msg, null);
    }

    public static void logAll(List<String> list) {
        LogManager.getInstance().addAllowedTags(list);
    }

    public static void logWarn(String tag, String msg) {
        LogManager.getInstance().log(3, tag, msg, null);
    }

    public static void logVerbose(String tag, String msg) {
        LogManager.getInstance().log(2, tag, msg, null);
    }

    public static void logDebugThrowable(String tag, String msg, Throwable th) {
        LogManager.getInstance().log(3, tag, msg, th);
    }
}
