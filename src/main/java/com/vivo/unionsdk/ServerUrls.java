package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the game-service servers. They are not part of this project: empty until the
 * host (or a test, pointing them at this machine) sets them.
 */
public class ServerUrls {
    public static String reportUrl = "";
    public static String CONFIG_URL = "";
    public static String cookieUrl = "";
    public static String payInfoUrl = "";
    public static String queryUrl = "";

    /** A server address by its name; "" when there is none. */
    public static String getUrl(String key) {
        Map<String, String> urls = new HashMap<>();
        urls.put("reportUrl", reportUrl);
        urls.put("configUrl", CONFIG_URL);
        urls.put("cookieUrl", cookieUrl);
        urls.put("payInfoUrl", payInfoUrl);
        urls.put("queryUrl", queryUrl);
        String url = urls.get(key);
        return url == null ? "" : url;
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
