package com.vivo.ic;

import android.util.Log;

/**
 * Log wrapper of the download library's threads.
 */
public final class VLog {
    private VLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
