/*
 * Tag-based info and warn logging that forwards to TaggedLog only while debugEnabled is set;
 * otherwise messages are dropped.
 */
package com.vivo.mobilead.provider;

import app.logging.TaggedLog;

public class CacheLogger {
    private static volatile boolean debugEnabled;

    public static void info(String tag, String message) {
        if (debugEnabled) {
            TaggedLog.debug(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (debugEnabled) {
            TaggedLog.error(tag, message);
        }
    }
}
