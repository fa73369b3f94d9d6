// Stand-in for the Umeng crash SDK's helpers (com.umeng.umcrash.UMCrashUtils), an outside crash
// reporting SDK that is not rebuilt here: cuts a text to the bytes a crash report field holds.
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public final class UMCrashUtils {
    private UMCrashUtils() {
    }

    /** The longest start of the text whose UTF-8 bytes fit in maxBytes. */
    public static String splitByByte(String text, int maxBytes) {
        int end = text.length();
        while (text.substring(0, end).getBytes(StandardCharsets.UTF_8).length > maxBytes) {
            end--;
        }
        return text.substring(0, end);
    }
}
