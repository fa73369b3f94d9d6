/*
 * Applies provider rules from Config to outgoing requests: whether a request uses HTTPS and
 * whether a DNS request carries the body parameters it needs. Only HttpDnsRequest instances are
 * restricted; every other BaseHttpRequest passes both checks.
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.BaseHttpRequest;

import java.util.Map;

public class RequestValidator {

    private static final String TAG = null;

    public static boolean shouldUseHttps(@NonNull BaseHttpRequest httpRequest, @NonNull Config config) {
        // For example, a DNS request under provider 3 uses HTTPS only if config.isHttps() is true,
        // while the same request under provider 1, or any non-DNS request, always uses it.
        return !(httpRequest instanceof HttpDnsRequest) || config.getProvider() != 3 || config.isHttps();
    }

    public static boolean isRequestAllowed(@NonNull BaseHttpRequest httpRequest, Map<String, String> requestBodyParams, @NonNull Config config) {
        if (httpRequest instanceof HttpDnsRequest && config.getProvider() == 1) {
            // Only key presence is checked, so a key mapped to null or an empty value still
            // passes; a null map fails.
            if (requestBodyParams == null || !requestBodyParams.containsKey(StringDecoder.decode(new byte[]{}, 222)) || !requestBodyParams.containsKey(StringDecoder.decode(new byte[]{}, 169)) || !requestBodyParams.containsKey(StringDecoder2.decode(new byte[]{}, 128)) || !requestBodyParams.containsKey(StringDecoder.decode(new byte[]{}, 233))) {
                return false;
            }
        }
        return true;
    }
}
