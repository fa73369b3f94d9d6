/*
 * Produces request signatures. filterParams copies the parameters, dropping null or empty values
 * and two keys whose names are decoded at runtime. buildQuery joins the key/value pairs with
 * decoded separators, optionally sorted and URL-encoded. sign builds a key-sorted, unencoded query
 * from the filtered map, appends a decoded separator and the hex digest of the secret, then
 * digests the whole string with hashHex.
 */
package app.net.sign;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;

/**
 * Request parameter filter and signer.
 */
public class RequestSigner {

    /** Copies the parameters, dropping empty values and two excluded keys. */
    public static Map<String, String> filterParams(Map<String, String> params) {
        // Null or empty input yields an empty map, never null. The map's order is unspecified, so
        // callers that need a stable order sort later, as sign does through buildQuery.
        HashMap hashMap = new HashMap();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Keys are excluded case-insensitively. Keys must be non-null because
                // equalsIgnoreCase is called on them.
                if (value != null && !value.equals("") && !key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 209))
                        && !key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 165))) {
                    hashMap.put(key, value);
                }
            }
        }
        return hashMap;
    }

    /** Hashes the sorted query of the filtered parameters together with the hashed secret. */
    public static String sign(Map<String, String> rawValues, String secret) {
        Map<String, String> filtered = filterParams(rawValues);
        // With null or empty input the query is "", so the signature covers only the separator and
        // the hashed secret. A null secret makes hashHex return null, and string concatenation
        // then appends "null".
        String query = buildQuery(filtered, true, false);
        return hashHex(query + StringDecoder.decode(new byte[]{}, 121) + hashHex(secret));
    }

    public static String hashHex(String input) {
        if (input == null) {
            return null;
        }
        try {
            // The algorithm and charset names are decoded at call time. If either is unsupported
            // the input is returned unhashed, which callers cannot tell apart from a digest.
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 104));
            instance.reset();
            instance.update(input.getBytes(StringDecoder.decode(new byte[]{}, 226)));
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 maps signed bytes to 0..255, so -1 becomes "ff". A byte such as
                // 10 gives the single digit "a" and gets the decoded prefix first.
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    stringBuffer.append(StringDecoder.decode(new byte[]{}, 26));
                }
                stringBuffer.append(Integer.toHexString(digest[i] & 255));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            return input;
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }

    /**
     * With ascending set, keys are sorted in natural String order, which is case-sensitive.
     * Otherwise the map's own iteration order is used. A null map throws.
     */
    public static String buildQuery(Map<String, String> map, boolean ascending, boolean urlEncode) {
        ArrayList arrayList = new ArrayList(map.keySet());
        if (ascending) {
            Collections.sort(arrayList);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            String key = (String) arrayList.get(i);
            String value = map.get(key);
            if (urlEncode) {
                try {
                    // If the decoded charset name is unsupported, the value is kept unencoded.
                    value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 6));
                } catch (UnsupportedEncodingException e) {
                }
            }
            // The last pair uses a different decoded separator between key and value and has
            // nothing after it. Earlier pairs use another separator and end with a third one.
            if (i == arrayList.size() - 1) {
                stringBuilder.append(key);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 41));
                stringBuilder.append(value);
            } else {
                stringBuilder.append(key);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 174));
                stringBuilder.append(value);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 228));
            }
        }
        // An empty map gives "".
        return stringBuilder.toString();
    }
}
