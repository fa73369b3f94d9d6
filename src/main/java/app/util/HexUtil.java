/*
 * Converts byte arrays and message digests of strings to hexadecimal text. toHex walks each byte
 * through toHexPair, which indexes the 16-entry HEX_DIGITS table with the byte's high and low
 * nibbles. digestToHex passes its digest through toHex, while digestHex formats its digest with
 * Integer.toHexString instead. Both digest methods encode the string with the platform default
 * charset and catch exceptions, so errors come back as an empty string or null instead of being
 * thrown.
 */
package app.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.security.MessageDigest;

public final class HexUtil {

    /**
     * Sixteen strings indexed by nibble value 0..15; toHexPair joins two entries per byte, so the
     * order of entries fixes the output.
     */
    public static final String[] HEX_DIGITS = {
            StringDecoder.decode(new byte[] {56}, 8)
            ,StringDecoder.decode(new byte[] {47}, 30)
            ,StringDecoder2.decode(new byte[]{}, 4)
            ,StringDecoder2.decode(new byte[]{}, 45)
            ,StringDecoder2.decode(new byte[]{}, 136)
            ,StringDecoder2.decode(new byte[]{}, 197)
            ,StringDecoder2.decode(new byte[]{}, 25)
            ,StringDecoder.decode(new byte[] {107}, 92)
            ,StringDecoder2.decode(new byte[]{}, 2)
            ,StringDecoder.decode(new byte[] {63}, 6)
            ,StringDecoder2.decode(new byte[]{}, 140)
            ,StringDecoder.decode(new byte[] {20}, 118)
            ,StringDecoder.decode(new byte[]{-111},242)
            ,StringDecoder2.decode(new byte[]{}, 207)
            ,StringDecoder.decode(new byte[]{-74}, 211)
            ,StringDecoder2.decode(new byte[]{}, 44)};

    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        // An empty array gives an empty string; a null array throws NullPointerException.
        for (int i=0; i<bytes.length; i++) {
            sb.append(toHexPair(bytes[i]));
        }
        return sb.toString();
    }

    public static String toHexPair(byte b) {
        // shift negative bytes into the 0..255 range
        int n = b;
        if (n < 0) {
            n = n + 256;
        }
        // For example, b = -1 becomes n = 255, giving high = 15 and low = 15; b = 47 gives high =
        // 2 and low = 15.
        int high = n/16;
        int low = n%16;

        return (HEX_DIGITS[high]+HEX_DIGITS[low]);
    }

    public static String digestHex(String text) {
        String result = "";
        try {
            byte[] input = text.getBytes();
            byte[] buff = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{119,52,101,121,10},142)).digest(input);
            StringBuilder sb = new StringBuilder();
            // Compile to lower case hex string.
            for (byte b : buff) {
                // Masking to 0..255 and setting the top 24 bits always yields eight hex
                // characters, so substring(6) keeps a zero-padded pair: byte 0x0A becomes
                // ffffff0a, then 0a.
                sb.append(Integer.toHexString((b & 0xFF) | 0xFFFFFF00).substring(6));
            }
            return sb.toString();
        }
        catch(Exception e){
            e.printStackTrace();
            // Any failure, including a null text, returns the empty string.
            return result;
        }
    }

    public static String digestToHex(String sourceData) {
        String digestHex = null;
        try {
            // A null sourceData throws here and, being caught, leaves the returned value null.
            digestHex = new String(sourceData);
            MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{},62));
            byte[] data = digestHex.getBytes();
            byte[] digestData = digest.digest(data);
            digestHex = HexUtil.toHex(digestData);
        } catch (Exception e) {
        }
        return digestHex;
    }
}
