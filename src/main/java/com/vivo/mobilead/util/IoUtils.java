/*
 * Closes streams and skips nulls; close passes the IOException on, while closeQuietly logs each
 * failure instead.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers of the SDK's HTTP and cache code.
 */
public class IoUtils {

    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            // A failing closeable does not stop the later ones from being closed.
            try {
                close(closeable);
            } catch (Exception e) {
                Logger.warn("IoUtils", "close failed: " + e.getMessage());
            }
        }
    }
}
