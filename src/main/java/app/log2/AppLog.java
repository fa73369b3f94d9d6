package app.log2;

import app.assets.loader.Logger;
import app.text.decode.StringDecoder;

public class AppLog {

    public static void logInfo(String message) {
        Logger.info(StringDecoder.decode(new byte[]{}, 214), message);
    }
    public static void logDebug(String message) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 19), message);
    }
}
