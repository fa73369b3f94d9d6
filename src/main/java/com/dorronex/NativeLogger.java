/*
 * Sends log messages to one of two places, a report upload queue or a native logging function, and
 * each route is gated by a value in the shared SDK's active configuration. logMessage only needs
 * that gate, while logIfEnabled also needs the SDK to be ready and absorbs any failure from the
 * native call.
 */
package com.dorronex;

import app.dialog.ReportUploader;
import app.init.SdkManager;
import app.text.decode.StringDecoder2;

public class NativeLogger {

    // Implemented in the native library.
    public static native void xjlEnQEUPbhCJLCbMh(int level, String message);

    /**
     * Enqueues the message when there is no active config, or when the config value under the
     * decoded key (defaulting to "") differs from the second decoded string. The level is ignored
     * on this path.
     */
    public static void logMessage(int level, String message) {
        if (SdkManager.getShared().getActiveConfig() == null || !SdkManager.getShared().getActiveConfig().getValue(StringDecoder2.decode(new byte[0], 167), "").equals(StringDecoder2.decode(new byte[0], 27))) {
            ReportUploader.getDefault().enqueue(message);
        }
    }

    /**
     * Calls the native function only when the config gate passes and isReady() is true.
     */
    public static void logIfEnabled(int level, String message) {
        try {
            if ((SdkManager.getShared().getActiveConfig() == null || !SdkManager.getShared().getActiveConfig().getValue(StringDecoder2.decode(new byte[0], 71), "").equals(StringDecoder2.decode(new byte[0], 156))) && SdkManager.getShared().isReady()) {
                xjlEnQEUPbhCJLCbMh(level, message);
            }
        } catch (Throwable th) {
            // Catching Throwable covers a missing native library (UnsatisfiedLinkError), so
            // logging failures never reach the caller.
            th.printStackTrace();
        }
    }
}
