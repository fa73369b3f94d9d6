package app.util;

import android.util.Base64;

/**
 * Decodes the Base64 text of the launch configuration.
 */
public final class DigestUtil {

    public static byte[] decodeToBytes(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
