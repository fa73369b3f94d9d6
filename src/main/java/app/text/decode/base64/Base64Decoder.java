/*
 * Hands bytes and flags straight to android.util.Base64.decode, which throws
 * IllegalArgumentException on bad padding.
 */
package app.text.decode.base64;

import android.util.Base64;

/** Plain Base64. */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }
}
