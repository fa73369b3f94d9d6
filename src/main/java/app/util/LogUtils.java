package app.util;

import java.util.List;

import app.log.LogManager;

public final class LogUtils {

    public static void logInfo(String str, String str2) {
        LogManager.getInstance().log(3, str, str2, null);
    }

    public static void logDebug(String str, String str2) {
        LogManager.getInstance().log(3, str, str2, null);
    }

    public static void logAll(List<String> list) {
        LogManager.getInstance().addAllowedTags(list);
    }

    public static void logWarn(String str, String str2) {
        LogManager.getInstance().log(3, str, str2, null);
    }

    public static void logVerbose(String str, String str2) {
        LogManager.getInstance().log(2, str, str2, null);
    }

    public static void logDebugThrowable(String str, String str2, Throwable th) {
        LogManager.getInstance().log(3, str, str2, th);
    }
}
