package app.dialog;

import app.util.LogUtils;

/**
 * Takes the report lines of the game's native side (NativeLogger.logMessage) and writes each to
 * the app log under the tag "ReportUploader".
 */
public final class ReportUploader {
    private static final String TAG = "ReportUploader";
    private static final ReportUploader DEFAULT = new ReportUploader();

    public static ReportUploader getDefault() {
        return DEFAULT;
    }

    public void enqueue(String line) {
        LogUtils.logInfo(TAG, line);
    }
}
