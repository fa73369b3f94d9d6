package app.log2;

import app.assets.loader.Logger;
import core.text.codec.StringCodec;

public class AppLog {

    public static void logInfo(String message) {
        Logger.info(StringCodec.decode(new byte[]{}, 214), message);
    }
    public static void logDebug(String message) {
        Logger.debug(StringCodec.decode(new byte[]{}, 19), message);
    }
}
