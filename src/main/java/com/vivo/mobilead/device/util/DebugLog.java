/*
 * Writes a debug log line under a fixed tag, only when the static enabled flag is set; a null
 * message is replaced by a fixed string.
 */
package com.vivo.mobilead.device.util;

import app.logging.TaggedLog;
import app.text.decode.StringDecoder;

public final class DebugLog {

    /**
     * Nothing shown here sets this flag, so log returns at once unless it is changed.
     */
    private static boolean enabled = false;

    public static void log(Object msg) {
        if (!enabled) {
            return;
        }
        String message;
        if (msg == null) {
            message = StringDecoder.decode(new byte[]{}, 175);
        } else {
            message = msg.toString();
        }
        TaggedLog.debug(StringDecoder.decode(new byte[]{}, 227), message);
    }
}
