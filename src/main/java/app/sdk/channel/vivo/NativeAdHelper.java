/*
 * Builds a request signature from a parameter map. sign drops blank values and two excluded keys,
 * joins the rest sorted by key without URL escaping, and appends a separator and the digest hex of
 * the app secret. It then returns the digest hex of that whole string. hashHex returns its input
 * unchanged when the digest algorithm or charset is unavailable, so the result may then be plain
 * text instead of a hash.
 */
package app.sdk.channel.vivo;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdHelper {

    public static String sign(Map<String, String> params, String appSecret) {
        // Filtering works on a new map, so the caller's map is left as it was.
        Map<String, String> localHashMap = filterParams(params);
        // Sorting (first = true) makes the joined text independent of map order, so equal
        // parameters always give the same signature; escaping is off, so values are signed raw.
        String joinedParams = joinParams(localHashMap, true, false);
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(joinedParams);
        localStringBuilder.append(StringDecoder2.decode(new byte[]{}, 114));
        localStringBuilder.append(hashHex(appSecret));
        return hashHex(localStringBuilder.toString());
    }

    //过滤参数，去掉空值及指定的键
    public static Map<String, String> filterParams(Map<String, String> requestParams) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty input gives an empty map, not null.
        if (requestParams != null && requestParams.size() > 0) {
            for (String key : requestParams.keySet()) {
                String value = requestParams.get(key);
                // Keys are compared ignoring case, so any capitalisation of the two excluded names
                // is dropped along with null or empty values.
                if (value == null || value.equals("") || key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 77))
                        || key.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 17))) {

                    continue;
                } else {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    //可选按参数名字典排序后拼接参数
    public static String joinParams(Map<String, String> params, boolean first, boolean escape) {
        List keys = new ArrayList(params.keySet());
        if (first) {
            // This is the natural String order, which is case-sensitive, so "B" sorts before "a".
            Collections.sort(keys);
        }

        StringBuilder joined = new StringBuilder();

        for (int i = 0; i < keys.size(); ++i) {
            String key = (String) keys.get(i);
            String value;
            if (escape) {
                try {
                    // If the charset is unsupported, the raw value is used instead.
                    value = URLEncoder.encode(params.get(key), StringDecoder2.decode(new byte[]{}, 197));
                } catch (UnsupportedEncodingException e) {
                    value = params.get(key);
                }
            } else {
                value = params.get(key);
            }
            // Every pair but the last gets a trailing delimiter, so the result never ends with
            // one; an empty map gives an empty string.
            boolean isLast = i == keys.size() - 1;
            if (isLast) {
                joined.append(key).append(StringDecoder.decode(new byte[]{}, 56)).append(value);
            } else {
                joined.append(key).append(StringDecoder2.decode(new byte[]{}, 58)).append(value).append(StringDecoder.decode(new byte[]{}, 63));
            }
        }
        return joined.toString();
    }

    //摘要后转为十六进制字符串，失败时原样返回
    public static String hashHex(String text) {
        // Null input returns null rather than a digest.
        if (text == null) {
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 49));
            digest.reset();
            digest.update(text.getBytes(StringDecoder2.decode(new byte[]{}, 184)));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return text;
        }

        byte[] byteArray = digest.digest();
        StringBuffer hexBuffer = new StringBuffer();

        for (int i = 0; i < byteArray.length; ++i) {
            // Each byte is masked with 255 to get 0..255. Values below 16 print as one hex digit
            // and get a prefix: byte 0x0A gives "a" and is padded, while byte -1 becomes 255 and
            // gives "ff" with no padding.
            if (Integer.toHexString(255 & byteArray[i]).length() == 1) {
                hexBuffer.append(StringDecoder.decode(new byte[]{}, 201)).append(Integer.toHexString(255 & byteArray[i]));
            } else {
                hexBuffer.append(Integer.toHexString(255 & byteArray[i]));
            }
        }
        return hexBuffer.toString();
    }
}
