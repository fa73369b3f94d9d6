/*
 * Produces a request signature by joining the upper-cased method, the URL path and a canonical
 * parameter string with carriage returns, then hashing the result with DigestUtils.digestHex. The
 * canonical string is built by encoding each value, ordering keys with a TreeMap, joining the
 * pairs and appending a fixed suffix.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestSigner {

    /**
     * Digest over the upper-cased method, the URL path and the sorted, encoded parameters.
     */
    public static String sign(String requestMethod, String surl, Map<String, String> params) throws Exception {
        // A malformed URL throws here. Only the path is used, so the host and any query already in
        // the URL do not affect the signature.
        URL url = new URL(surl);
        String path = url.getPath();
        Logger.debug(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 69) + path);
        String builder = requestMethod.toUpperCase() + '\r' + path + '\r' + buildQueryString(params);
        return DigestUtils.digestHex(builder);
    }

    private static String buildQueryString(Map<String, String> params) throws Exception {
        // Sorting by natural String key order makes the result independent of the caller's map
        // iteration order. A null key would make the TreeMap throw.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> en : params.entrySet()) {
                String v;
                // Null or empty values skip encoding. A null value is later appended as the text
                // "null".
                if (TextUtils.isEmpty(en.getValue())) {
                    v = en.getValue();
                } else {
                    v = URLEncoder.encode(en.getValue(), StringDecoder2.decode(new byte[]{}, 114));
                }
                sortedMap.put(en.getKey(), v);
            }
            for (Map.Entry<String, String> en : sortedMap.entrySet()) {
                // The separator goes only between pairs, never before the first one.
                if (sb.length() > 0) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 119));
                }
                sb.append(en.getKey());
                sb.append(StringDecoder2.decode(new byte[]{}, 176));
                sb.append(en.getValue());
            }
            // This suffix is appended even when params is empty, so the query part is never blank.
            sb.append(StringDecoder.decode(new byte[]{}, 178))
                    .append(StringDecoder2.decode(new byte[]{}, 47))
                    .append(StringDecoder2.decode(new byte[]{}, 84))
                    .append(StringDecoder.decode(new byte[]{}, 120));
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is rethrown as a plain Exception, keeping the original as its
            // cause.
            throw new Exception(e);
        }
        return sb.toString();
    }
}
