/*
 * Reads a flat JSON object holding a host, a TTL and an address array into a DnsRecord. A missing,
 * unparsable or empty body, a missing array or an empty array each yields DnsRecord.create with
 * the request's host.
 */
package com.vivo.httpdns.parse;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.cache.DnsRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayParser implements DnsProvider {
    private static final String KEY_HOST;
    private static final String KEY_TTL;
    private static final String KEY_IPS;

    public JsonArrayParser() {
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
                // An absent host gives "", which the record creation below replaces with the
                // request's host.
                String backendHost = root.optString(KEY_HOST);
                // A missing TTL becomes 0.
                int ttl = root.optInt(KEY_TTL);
                JSONArray ips = root.optJSONArray(KEY_IPS);
                if (null == ips) {
                    DnsRecord record = DnsRecord.create(httpRequest.getHost());
                    return record;
                } else {
                    int length = ips.length();
                    String[] array = new String[length];

                    for (int i = 0; i < ips.length(); ++i) {
                        array[i] = ips.optString(i);
                    }

                    // The array is copied before this check, but an empty array still takes the
                    // same fallback as a missing one.
                    if (length == 0) {
                        DnsRecord record = DnsRecord.create(httpRequest.getHost());
                        return record;
                    } else {
                        // For example, a response with no host and two addresses gives a record
                        // for the request's host with those two addresses and the parsed TTL.
                        DnsRecord record = DnsRecord.createWithIpsAndTtl(TextUtils.isEmpty(backendHost) ? httpRequest.getHost() : backendHost, array, ttl);
                        return record;
                    }
                }
            }
        }
    }

    private static JSONObject maybeParse(String res) {
        JSONObject record = null;

        try {
            record = new JSONObject(res);
        } catch (Exception e) {

        }

        return record;
    }

    static {
        KEY_HOST = StringDecoder.decode(new byte[]{}, 181);
        KEY_TTL = StringDecoder2.decode(new byte[]{}, 202);
        KEY_IPS = StringDecoder2.decode(new byte[]{}, 143);
    }
}
