/*
 * Static helpers that forward a message to LogUtils at info or debug level, each with its own
 * decoded tag.
 */
package app.log2;

import app.util.LogUtils;
import app.text.decode.StringDecoder;

public class AppLog {

    public static void logInfo(String message) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 214), message);
    }
    public static void logDebug(String message) {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 19), message);
    }
}
