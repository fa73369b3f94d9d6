/*
 * Gives static helpers for the request layer: flattening header maps, Base64 and URL encoding,
 * reading and copying streams, and configuring an HTTPS socket factory. Query strings are parsed
 * into key/value maps by parseQueryString. fetchUrl, sendRequest and requestAndStore pass that map
 * or a caller's map to RequestSigner.sign. fetchUrl appends the resulting signature to the URL
 * through appendQueryParam, and requestAndStore writes it back into the map. fillTemplate rewrites
 * a click string by replacing decoded tokens with event coordinates, sizes, app details and config
 * values. Most helpers catch their own exceptions and fall back to returning their input, an empty
 * result or an unsigned value.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpUtils extends BaseRequest {
    /**
     * Keeps only the first value of each key's list and drops entries whose key is null. A null or
     * empty input yields a new empty map, never null.
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> headersMap) {
        Map<String, String> singleValueMap = new HashMap<>();
        if (null == headersMap || headersMap.size() == 0) {
            return singleValueMap;
        }
        for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
            final String k = entry.getKey();
            final List<String> values = entry.getValue();

            if (k != null) {
                singleValueMap.put(k, values.get(0));
            }
        }
        return singleValueMap;
    }

    public static String encodeBase64(String unEncoded) {
        try {
            // NO_WRAP keeps the encoded output on a single line. If encoding or charset lookup
            // fails, the error is logged and the original unencoded string is returned.
            byte[] encodedBytes = Base64.encode(unEncoded.getBytes(), Base64.NO_WRAP);
            unEncoded = new String(encodedBytes,
                    StringDecoder.decode(new byte[]{}, 0x2b));
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 0x99),
                    StringDecoder.decode(new byte[]{}, 0x86), e);
        }
        return unEncoded;
    }

    public static String urlEncode(String str) {
        String encodeStr = str;
        try {
            // The charset name is decoded at run time. On failure the input is returned unencoded,
            // so callers cannot tell from the result whether encoding happened.
            encodeStr = URLEncoder.encode(encodeStr,
                    StringDecoder2.decode(new byte[]{}, 0x7e));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 0xf5),
                    StringDecoder2.decode(new byte[]{}, 0x71), e);
        }
        return encodeStr;
    }




    // Signs the url's query parameters and appends the signature to the url.
    public static String fetchUrl(String url) {
        // Query parameters are URL-decoded here because share is true, so the signer sees decoded
        // values. If signing throws, the URL is returned without a signature. On success
        // appendQueryParam URL-encodes the signature before it is appended.
        HashMap<String, String> map = parseQueryString(url, true);
        String sign = null;
        try {
            sign = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 0x9c), url, map);

            Logger.debug(StringDecoder2.decode(new byte[]{}, 0xb2), StringDecoder.decode(new byte[]{}, 0x30) + sign);

            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 0x00), sign);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    public static String findValue(Map<String, String> values, String defaultValue) {
        // Only one map entry is inspected. Its value is split into items, and item 0 is skipped
        // because the loop starts at 1. Each later item is trimmed and split again, and any item
        // that does not give exactly two parts is ignored. The first item whose key matches wins.
        // With no entry or no match, defaultValue is returned.
        String rawValue = values.get(StringDecoder.decode(new byte[]{}, 0x70));
        if (rawValue != null) {
            String[] items = rawValue.split(StringDecoder.decode(new byte[]{}, 0x85));
            if (items != null) {
                for (int i = 1; i < items.length; i++) {
                    String[] keyValue = items[i].trim().split(StringDecoder.decode(new byte[]{}, 0x52));
                    if (keyValue != null && keyValue.length == 2) {
                        String key = keyValue[0];
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 0xdc))) {
                            return keyValue[1];
                        }
                    }
                }
            }
        }
        return defaultValue;
    }

    public static byte[] readStream(InputStream istream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Reads 8 KB at a time until read returns -1. The input stream is left open for the caller
        // to close. An empty stream yields a zero-length array.
        byte[] buffer = new byte[8192];
        try {
            int len;
            while ((len = istream.read(buffer, 0, 8192)) != -1) {
                bout.write(buffer, 0, len);
            }
        } finally {
            bout.flush();
        }
        byte[] result;
        if (bout.toByteArray() != null) {
            result = bout.toByteArray();
        } else {
            result = new byte[0];
        }
        return result;
    }

    public static void applySslContext(HttpsURLConnection connection) {
        try {
            // init(null, null, null) makes the context use the default key managers, trust
            // managers and random source. On any exception the connection keeps whatever socket
            // factory it already had.
            SSLContext sslContext = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 0x5f));
            sslContext.init(null, null, null);
            SSLSocketFactory sslFactory = sslContext.getSocketFactory();
            connection.setSSLSocketFactory(sslFactory);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    public static void copyStream(InputStream istream, OutputStream ostream) throws IOException {
        // Copies 1 KB at a time. The finally block always flushes (ignoring flush errors) and
        // closes the output stream, even when reading fails, but the input stream stays open.
        byte[] buffer = new byte[1024];
        try {
            int len;
            while ((len = istream.read(buffer, 0, 1024)) != -1) {
                ostream.write(buffer, 0, len);
            }
        } finally {
            if (ostream != null) {
                try {
                    ostream.flush();
                } catch (Exception e) {
                }
                IoUtils.close(ostream);
            }
        }
    }

    public static String sendRequest(String baseUrl, boolean isHttps, String entityJson, boolean needContent) {
        String sign = "";
        String url = baseUrl;
        // URL parameters are URL-decoded only when isHttps is true, and body parameters only when
        // needContent is true. Because putAll runs after, a body key overrides a URL key of the
        // same name.
        HashMap<String, String> params = parseQueryString(baseUrl, isHttps);
        HashMap<String, String> body = parseQueryString(entityJson, needContent);
        try {
            if (body != null && params != null) {
                params.putAll(body);
            }
            // Returns the signature, or the empty string if signing throws. Unlike fetchUrl, the
            // URL itself is left unchanged.
            sign = RequestSigner.sign(StringDecoder2.decode(new byte[]{}, 0x8e), url, params);

            Logger.debug(StringDecoder.decode(new byte[]{}, 0x1e),  StringDecoder.decode(new byte[]{}, 0x64) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static void requestAndStore(String baseUrl, Map<String, String> body) {
        String url = baseUrl;
        String sign;
        try {
            // The signature is computed before it is stored, so it never covers itself. The
            // caller's map is changed in place. If signing fails, the map is left without a
            // signature entry.
            sign = RequestSigner.sign(StringDecoder2.decode(new byte[]{}, 0xb6), url, body);

            Logger.debug(StringDecoder.decode(new byte[]{}, 0x20),  StringDecoder.decode(new byte[]{}, 0x1d) + sign);
            body.put(StringDecoder.decode(new byte[]{}, 0x1a), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String appendQueryParam(String url, String key, String value) {
        // One of two separator forms is chosen depending on whether the URL already contains a
        // decoded marker. Only the value is URL-encoded; the key is inserted as given.
        if (url.contains(StringDecoder.decode(new byte[]{}, 0xdc))) {
            url += StringDecoder2.decode(new byte[]{}, 0x19) + key
                    + StringDecoder2.decode(new byte[]{}, 0x00) + urlEncode(value);
        } else {
            url += StringDecoder2.decode(new byte[]{}, 0xd8) + key
                    + StringDecoder2.decode(new byte[]{}, 0xa8) + urlEncode(value);
        }
        return url;
    }

    /**
     * Empty input yields an empty map. The returned map is a raw HashMap holding String keys and
     * values.
     */
    public static HashMap parseQueryString(String param, boolean share) {
        HashMap queryMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(param)) {
            return queryMap;
        }
        if (param.contains(StringDecoder.decode(new byte[]{}, 0xdf))) {
            String[] directions;
            try {
                // String.split treats its argument as a regular expression, so the decoded
                // separator is matched as a pattern. Only the second piece is kept. If there is no
                // second piece, the index error is caught and param becomes empty, which leads to
                // the early return below.
                directions = param.split(StringDecoder.decode(new byte[]{}, 0x2f));
                param = directions[1];
            } catch (Exception e) {
                e.printStackTrace();
                param = "";
            }
        }

        // Without the pair marker, the method logs and returns an empty map, even if param held
        // one lone key.
        if (TextUtils.isEmpty(param) || !param.contains(StringDecoder.decode(new byte[]{}, 0x9a))) {
            Logger.error(StringDecoder2.decode(new byte[]{},0x86), StringDecoder2.decode(new byte[]{}, 0x73));
            return queryMap;
        }
        String[] pairs = param.split(StringDecoder.decode(new byte[]{}, 0xde));
        for (String pair : pairs) {
            String[] keyValue = pair.split(StringDecoder2.decode(new byte[]{}, 0x8f));
            if (keyValue != null && keyValue.length > 1) {
            	if (TextUtils.isEmpty(keyValue[1])) {
            		keyValue[1] = "";
            	}
                String value = keyValue[1];
                // A value that fails to URL-decode is kept in raw form. For duplicate keys, the
                // later pair overwrites the earlier one.
                if (share) {
                    try {
                        value = URLDecoder.decode(value, StringDecoder2.decode(new byte[]{}, 0xbf));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                queryMap.put(keyValue[0], value);
            } else if (keyValue != null && keyValue.length == 1) {
                queryMap.put(keyValue[0], "");
            }
        }
        return queryMap;
    }

    /**
     * Each step checks for one decoded marker, then replaces every occurrence of a decoded token
     * using String.replace. The steps run in order, so text inserted earlier is also scanned by
     * later steps.
     */
    public static String fillTemplate(String click_id, long ts, int s2s, float x, float y, float ox, float oy, float w, float h,
                                      float ow, float oh, AdConfig settings, int type, String appName, String appId,
                                      String keyDimensionValue, String adAction, String deeplinkUrl) {
        // These five substitutions happen only for type 2. The first inserts the type itself, so
        // it always becomes "2". The others insert URL-encoded app name, app id, key dimension
        // value and ad action.
        if (type == 2) {
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x0c))) {
                String cs2s = urlEncode(String.valueOf(type));
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0xb0), cs2s);
            }
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x6e))) {
                String cAppName = urlEncode(appName);
                click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0x24), cAppName);
            }
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x9c))) {
                String cAppId = urlEncode(appId);
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0x49), cAppId);
            }
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x0f))) {
                String cKeyDimensionValue = urlEncode(keyDimensionValue);
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0xbb), cKeyDimensionValue);
            }
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x6b))) {
                String cAdAction = urlEncode(adAction);
                click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0x7f), cAdAction);
            }
        }

        // The timestamp and s2s apply to every type and are URL-encoded.
        if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0xc6))) {
            String cts = urlEncode(String.valueOf(ts));
            click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0x20), cts);
        }
        if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x30))) {
            String xy = urlEncode(String.valueOf(s2s));
            click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0x8a), xy);
        }
        // The coordinate and size floats are inserted through String.valueOf without URL encoding,
        // so 3f becomes "3.0" and 12.5f becomes "12.5". They are filled in the order ox, oy, x, y,
        // w, h, ow, oh.
        if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0x2c))) {
            String cx = String.valueOf(ox);
            click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0x5b), cx);
        }
        if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x39))) {
            String cy = String.valueOf(oy);
            click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0xfe), cy);
        }

        if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x08))) {
            String cd = String.valueOf(x);
            click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0xef), cd);
        }
        if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0x8d))) {
            String cdx = String.valueOf(y);
            click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0x4c), cdx);
        }
        if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0x9b))) {
            String cdy = String.valueOf(w);
            click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0x83), cdy);
        }
        if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0xf5))) {
            String cdox = String.valueOf(h);
            click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0x1e), cdox);
        }
        if (click_id.contains(StringDecoder.decode(new byte[]{}, 0xf6))) {
            String cdoy = String.valueOf(ow);
            click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0xf2), cdoy);
        }
        if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x34))) {
            String cdw = String.valueOf(oh);
            click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0x1f), cdw);
        }
        if (settings != null) {
            // Four config values are inserted as strings: the enabled flag as "true" or "false",
            // plus x, y, dx and visible size.
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0xaa))) {
                String ccs2s = Boolean.toString(settings.isEnabled());
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0x29), ccs2s);
            }
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x74))) {
                String cx = String.valueOf(settings.getX());
                click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0x40), cx);
            }
            if (click_id.contains(StringDecoder.decode(new byte[]{}, 0xe8))) {
                String cy = String.valueOf(settings.getY());
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0xf9), cy);
            }
            if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0xec))) {
                String cdx = String.valueOf(settings.getDx());
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0xee), cdx);
            }
            if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0x0a))) {
                String cvisibleSize = String.valueOf(settings.getVisibleSize());
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0xd3), cvisibleSize);
            }
        } else {//无参数时拼默认值
            // Only this one token gets a default, "false". The other config tokens stay in the
            // string unreplaced.
            if (click_id.contains(StringDecoder2.decode(new byte[]{}, 0x8a))) {
                click_id = click_id.replace(StringDecoder2.decode(new byte[]{}, 0x1a), Boolean.toString(false));
            }

        }
        if (click_id.contains(StringDecoder.decode(new byte[]{}, 0x3e))) {
            //判断空
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                click_id = click_id.replace(StringDecoder.decode(new byte[]{}, 0xdb), deeplinkUrl);
            }

        }

        return click_id;
    }

    /**
     * A null or empty map gives "". Entries with an empty key or value are skipped, so a map
     * holding only such entries gives "{}". A failed put returns "" and discards the entries
     * already added.
     */
    public static String mapToJson(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if (null == map || map.size() == 0) {
            return "";
        }
        try {
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                String k = entry.getKey();
                String v = entry.getValue();
                if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                    continue;
                }
                try {
                    jsonObject.put(k, v);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } catch (Exception e) {

        }

        return jsonObject.toString();
    }

    // Returns the given string unchanged.
    public static String passThrough(String str) {
        return str;
    }
}
