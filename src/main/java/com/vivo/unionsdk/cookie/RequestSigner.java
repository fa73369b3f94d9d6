/*
 * Builds a signature string from a parameter map. Only the values are used: each one is
 * URL-decoded, then all are sorted and joined with a fixed separator, stripped of four-byte byte
 * sequences, hashed by Wave.waveStringNet, prefixed and URL-encoded. A null map, null context or
 * any error along the way gives "" instead of an exception, except for decoding errors that are
 * not caught.
 */
package com.vivo.unionsdk.cookie;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestSigner {

    public static String buildSignedQuery(Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable throwable = new Throwable();
            // A new Throwable is built only so the log carries the caller's stack trace. The
            // method then returns "".
            LOG.e(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 87), throwable);
            return "";
        }
        // Keys are dropped and only values are signed. An empty map gives an empty list, so the
        // result is "".
        List<String> values = collectDecodedValues(params, true);
        // The cast holds because collectDecodedValues always returns an ArrayList.
        return joinSortedValues(context, (ArrayList<String>) values);
    }

    private static ArrayList<String> collectDecodedValues(HashMap<String, String> source, boolean decode) {
        ArrayList<String> result = new ArrayList<>();
        if (source == null || source.isEmpty()) {
            return result;
        }

        for (Map.Entry<String, String> entry : source.entrySet()) {
            String val = entry.getValue();
            // Null values count as "", so a map entry is never skipped and duplicates are kept.
            if (val == null) {
                val = "";
            }
            if (decode) {
                try {
                    // Only UnsupportedEncodingException is caught, and then the raw value is kept.
                    // Any other exception from decoding reaches buildSignedQuery's caller.
                    val = URLDecoder.decode(val, StringDecoder.decode(new byte[]{}, 206));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            result.add(val);
        }
        return result;
    }

    private static String joinSortedValues(Context context, ArrayList<String> values) {
        String result = "";
        if (values != null && values.size() > 0) {
            // Sorting makes the result independent of HashMap order. For example, {"b": "x", "a":
            // "y"} and {"a": "x", "b": "y"} both give ["x", "y"] and the same signature.
            Collections.sort(values);
            String[] varargs = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                varargs[i] = values.get(i);
            }
            result = encodeAndSign(context, (Object[]) varargs);
        }
        return result;
    }

    private static String encodeAndSign(Context context, Object... args) {
        if (context == null || args == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 147));
            return "";
        }

        try {
            StringBuffer sb = new StringBuffer();
            if (args != null) {
                for (Object obj : args) {
                    if (obj == null) {
                        obj = "";
                    }
                    // The same separator goes before every value, the first one too, so two values
                    // give separator, value, separator, value.
                    sb.append(StringDecoder.decode(new byte[]{}, 247));
                    sb.append(obj.toString());
                }
            }
            String filtered = stripFourByteChars(sb.toString());
            // The signature is the long from Wave.waveStringNet on the filtered text. It is added
            // as decimal digits after a fixed prefix and then URL-encoded.
            long signature = Wave.waveStringNet(filtered);
            String encoded = StringDecoder.decode(new byte[]{}, 12) + signature;
            return URLEncoder.encode(encoded, StringDecoder2.decode(new byte[]{}, 102));
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    // Drops every four-byte sequence (lead byte 11110xxx) from the encoded bytes.
    private static String stripFourByteChars(String input) {
        try {
            List<Byte> result = new ArrayList<>();
            byte[] bytes = input.getBytes(StringDecoder.decode(new byte[]{}, 204));
            int len = bytes.length;
            for (int i = 0; i < len; i++) {
                byte b = bytes[i];
                // The length check keeps a lead byte that has fewer than three bytes after it. For
                // example, in 6 bytes a lead byte at index 3 leaves 3 bytes, so it is kept, while
                // one at index 2 skips indexes 2 to 5.
                if ((b & 248) == 240 && (len - i) >= 4) {
                    i += 3;
                } else {
                    result.add(Byte.valueOf(b));
                }
            }
            byte[] arr = new byte[result.size()];
            for (int j = 0; j < arr.length; j++) {
                arr[j] = result.get(j).byteValue();
            }
            // Any encoding or conversion error is logged and gives "", so the signature of an
            // empty string is not computed.
            return new String(arr, StringDecoder.decode(new byte[]{}, 124));
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 186), e.getMessage(), e);
            return "";
        }
    }
}
