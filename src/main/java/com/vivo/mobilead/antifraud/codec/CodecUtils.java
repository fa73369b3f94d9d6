/*
 * Static string helpers: null and empty tests, an identifier built from the current time and a
 * random number, and a two-way codec that flips every bit of each byte and writes the result as
 * hex. decodeString undoes encodeInverted by parsing hex pairs back into bytes and flipping them
 * again, because applying bitwise NOT twice restores the original byte. The hex writers map signed
 * bytes to 0–255 and write a decoded piece before single-digit values.
 */
package com.vivo.mobilead.antifraud.codec;

import app.text.decode.StringDecoder;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class CodecUtils {

    /**
     * Fills a decoded format pattern with the epoch milliseconds and a random int in 0–99999. Each
     * call creates a new Random.
     */
    public static String buildTimestampId() {
        return String.format(Locale.CHINA, StringDecoder.decode(
                new byte[] {}, 166), System.currentTimeMillis(),
                new Random().nextInt(100000));
    }

    private static String randomLetters(int length) {
        char[] chars = new char[length];
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            // 97 is 'a', so nextInt(26) yields lowercase letters a through z.
            chars[i] = (char) (random.nextInt(26) + 97);
        }

        return new String(chars);
    }

    private static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length << 1);
        for (byte b : data) {
            int value = b;
            // Maps a negative signed byte into 0–255. For example, -1 becomes 255, which is
            // written as "ff".
            while (value < 0) {
                value += 256;
            }
            // Integer.toString gives only one digit below 16 (10 gives "a"), so a decoded piece is
            // written before it.
            if (value < 16) {
                sb.append(StringDecoder.decode(new byte[] {}, 137));
            }
            sb.append(Integer.toString(value, 16));
        }
        return sb.toString();
    }

    /**
     * Null and "" both count as empty. Whitespace does not, unlike isEmptyTrimmed.
     */
    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        if (value.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * Trims first, so a string of only spaces counts as blank.
     */
    private static boolean isNotBlank(String value) {
        return !isNullOrEmpty(trimOrNull(value));
    }

    private static boolean isEmptyTrimmed(String value) {
        return isNullOrEmpty(trimOrNull(value));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }

    private static String encodeInverted(String input) {
        // getBytes uses the platform default charset, and decodeString's new String must use the
        // same one for text to round-trip.
        byte[] inverted = invertBytes(input.getBytes());
        StringBuilder sb = new StringBuilder(inverted.length << 1);
        for (byte b : inverted) {
            int value = b;
            while (value < 0) {
                value += 256;
            }
            if (value < 16) {
                sb.append(StringDecoder.decode(new byte[] {}, 206));
            }
            sb.append(Integer.toString(value, 16));
        }
        return sb.toString();
    }

    public static String decodeString(String hexString) {
        // Reverses encodeInverted. For example, the pair "9e" parses to 0x9e, and ~ turns it into
        // 0x61, which is 'a'.
        byte[] decoded = invertBytes(hexToBytes(hexString));
        return new String(decoded);
    }

    // Flips every bit of each byte.
    private static byte[] invertBytes(byte[] input) {
        byte[] inverted = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            inverted[i] = (byte) ~input[i];
        }
        return inverted;
    }

    private static byte[] hexToBytes(String hexString) {
        byte[] hexBytes = hexString.getBytes();
        int len = hexBytes.length;
        byte[] output = new byte[len / 2];

        // Reads two characters per step into len/2 slots, so a 6-character string yields 3 bytes.
        // The input must have even length.
        for (int i = 0; i < len; i += 2) {
            String hexPair = new String(hexBytes, i, 2);
            // parseInt returns up to 255 here, and the byte cast maps 128–255 to negatives, so
            // "ff" becomes -1.
            output[i / 2] = (byte) Integer.parseInt(hexPair, 16);
        }

        return output;
    }

}
