/*
 * Masks a text value by keeping a few leading characters and sometimes the last one, with a filler
 * string from the decoders in between. PatternChecker picks one of three paths: a split form that
 * masks only the part before the separator, a fixed-position form, and a length-based fallback.
 */
package com.vivo.sdkplugin.report;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.sdkplugin.report.util.PatternChecker;

public class DataMasker {

    public static String maskSensitiveText(String inputValue) {
        // Null and empty input both return an empty string, never null.
        if (TextUtils.isEmpty(inputValue)) {
            return "";
        }
        String result = inputValue;
        if (PatternChecker.isValidFormat(inputValue)) {
            String[] parts = inputValue.split(StringDecoder2.decode(new byte[]{}, 60));
            int prefixLength = parts[0].length();
            if (prefixLength > 3) {
                // At most four leading characters are kept. Example: a prefix of 8 keeps min(5, 4)
                // = 4 characters, then the filler, then its last character; a prefix of 5 keeps 2.
                // Prefixes of 3 or fewer leave the whole value unchanged.
                int maskStart = Math.min(prefixLength - 3, 4);
                String maskedFirstPart = parts[0].substring(0, maskStart) + StringDecoder2.decode(new byte[]{}, 36) + parts[0].substring(parts[0].length() - 1);
                result = maskedFirstPart + StringDecoder.decode(new byte[]{36}, 100) + parts[1];
            }
        } else if (PatternChecker.matchesPattern(inputValue)) {
            // Keeps indices 0 to 2 and everything from index 7, replacing the four characters at 3
            // to 6; substring(7) needs at least 7 characters.
            result = result.substring(0, 3) + StringDecoder2.decode(new byte[]{}, 96) + result.substring(7);
        } else {
            int length = result.length();
            if (length > 3) {
                // Same rule on the whole value: "hello" (5) keeps "he", the filler, then "o".
                int maskStart = Math.min(length - 3, 4);
                result = result.substring(0, maskStart) + StringDecoder2.decode(new byte[]{}, 205) + result.substring(result.length() - 1);
            } else if (length == 3) {
                // A 3-character value keeps its first and last characters around the filler.
                result = result.substring(0, 1) + StringDecoder.decode(new byte[]{-68}, 150) + result.substring(result.length() - 1);
            } else if (length == 2) {
                // A 2-character value keeps only its first character; a 1-character value falls
                // through unchanged.
                result = result.substring(0, 1) + StringDecoder2.decode(new byte[]{}, 12);
            }
        }

        return result;
    }
}
