package app.dialog;

import app.analytics.cache.CacheManager;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Takes the report lines of the game's native side (NativeLogger.logMessage) and the launch view's
 * report (ErrorReporter): each becomes a "report" record of the behaviour reporter
 * ({@code {"line": ...}}), which uploads it to the report server.
 */
public final class ReportUploader {
    private static final String EVENT = "report";
    private static final ReportUploader DEFAULT = new ReportUploader();

    public static ReportUploader getDefault() {
        return DEFAULT;
    }

    public void enqueue(String line) {
        CacheManager.getInstance().insertRecord(EVENT, new JSONObject(Collections.singletonMap("line", line)).toString());
        CacheManager.getInstance().syncCachedRecords();
    }
}
