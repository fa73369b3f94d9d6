/*
 * Hashes a string with a message digest whose algorithm name is decoded at run time, then returns
 * the digest bytes as lowercase hexadecimal text that is twice as long as the digest.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public static final String digestHex(String input) throws NoSuchAlgorithmException {
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};
        String ret = null;
        try {
            // getBytes() uses the platform default charset, so the same text can hash differently
            // on a device with a different default.
            byte[] bytes = input.getBytes();
            byte[] key = new byte[]{89, 83, 85, 81,
                    10};
            MessageDigest md = MessageDigest.getInstance(StringDecoder2.decode(key, 0x2c));
            md.update(bytes);
            byte[] digest = md.digest();
            int digestLength = digest.length;
            char[] chars = new char[digestLength * 2];
            int i = 0;
            int j = 0;
            while (i < digestLength) {
                int value = (int) digest[i];
                // The high nibble is written first. The mask clears the sign bits that the int
                // widening spreads, so byte -1 (0xFF) gives 'F','F' and not an out-of-range index.
                chars[j] = hex[(value >>> 4) & 0x000F];
                chars[j + 1] = hex[value & 0x000F];
                j += 2;
                ++i;
            }
            ret = new String(chars);
            // The table holds uppercase digits, so this step turns "FF" into "ff".
            ret = ret.toLowerCase();
        } catch (Exception e) {
            throw e;
        }
        return ret;
    }


}
