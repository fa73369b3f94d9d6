/*
 * Parses a JSON response in which addresses sit in a nested object, keyed by the requested host
 * name. It writes one top-level string into the DnsResult as its host before checking anything
 * else. A record with addresses is built only when the result's HTTP code is 200 and the host's
 * entry has an address array; every other case yields DnsRecord.create with the request's host.
 */
package com.vivo.httpdns.parse;

import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.cache.DnsRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public class NestedJsonParser implements DnsProvider {
    private static final String KEY_HOST;
    private static final String KEY_SERVER_TIME;
    private static final String KEY_TTL;
    private static final String KEY_IPS;
    private static final String KEY_DATA;

    public NestedJsonParser() {
    }

    @Override
    public DnsRecord parse(DnsResult result, BaseHttpRequest httpRequest, Config config, String res) {
        if (TextUtils.isEmpty(res)) {
            DnsRecord record = DnsRecord.create(httpRequest.getHost());
            return record;
        } else {
            JSONObject root = TextUtils.isEmpty(res) ? null : maybeParse(res);
            if (null == root) {
                DnsRecord record = DnsRecord.create(httpRequest.getHost());
                return record;
            } else {
                // This runs before the HTTP code check, so the value is written into the result
                // even for a response that fails.
                String code = root.optString(KEY_HOST);
                if (result != null) {
                    result.setHost(code);
                }

                // Becomes the record's time at createAt, in place of the current time; a missing
                // value gives 0.
                int serverTime = root.optInt(KEY_SERVER_TIME);
                JSONObject nestedObj = root.optJSONObject(KEY_DATA);
                // A null result and any HTTP code other than 200 are treated alike.
                if (result == null || result.getHttpCode() != 200) {
                    DnsRecord record = DnsRecord.create(httpRequest.getHost());
                    return record;
                } else {
                    // The lookup key is the request's exact host string, so the nested object
                    // needs an entry named by that host.
                    JSONObject domainInfo = nestedObj == null ? null : nestedObj.optJSONObject(httpRequest.getHost());
                    if (null == domainInfo) {
                        DnsRecord record = DnsRecord.create(httpRequest.getHost());
                        return record;
                    } else {
                        // A missing TTL becomes 0.
                        int ttl = domainInfo.optInt(KEY_TTL);
                        JSONArray ips = domainInfo.optJSONArray(KEY_IPS);
                        if (null == ips) {
                            DnsRecord record = DnsRecord.create(httpRequest.getHost());
                            return record;
                        } else {
                            // An empty array still builds a record, one with zero addresses,
                            // unlike the flat-array parser.
                            String[] array = new String[ips.length()];

                            for (int i = 0; i < ips.length(); ++i) {
                                array[i] = ips.optString(i);
                            }

                            DnsRecord record = DnsRecord.createAt(httpRequest.getHost(), array, ttl, serverTime);
                            return record;
                        }
                    }
                }
            }
        }
    }

    private static JSONObject maybeParse(String res) {
        JSONObject record = null;

        try {
            record = new JSONObject(res);
        } catch (Exception ignored) {

        }

        return record;
    }

    static {
        KEY_HOST = StringDecoder2.decode(new byte[]{}, 88);
        KEY_SERVER_TIME = StringDecoder2.decode(new byte[]{}, 168);
        KEY_TTL = StringDecoder2.decode(new byte[]{}, 83);
        KEY_IPS = StringDecoder2.decode(new byte[]{}, 245);
        KEY_DATA = StringDecoder2.decode(new byte[]{}, 7);
    }
}
