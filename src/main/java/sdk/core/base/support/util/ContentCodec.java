package sdk.core.base.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The Base64 coding of cached template content.
 */
public final class ContentCodec {
    private ContentCodec() {
    }

    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
