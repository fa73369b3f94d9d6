/*
 * Turns a JSON DNS response into a DnsRecord for the requested host. A body that is empty, that
 * fails to parse, or that carries a code of 400 or more or a non-empty message yields the fallback
 * DnsRecord.create(host). Otherwise the IPv4 or IPv6 address list is chosen by the request's IP
 * stack.
 */
package com.vivo.httpdns.parse;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.resolve.IpStack;
import com.vivo.httpdns.http.BaseHttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorCodeParser implements DnsProvider {
    private static final String KEY_CODE;
    private static final String KEY_MSG;
    private static final String KEY_HOST;
    private static final String KEY_TTL;
    private static final String KEY_IPS;
    private static final String KEY_V6;

    public ErrorCodeParser() {
    }

    @Override
    public DnsRecord parse(DnsResult result, BaseHttpRequest httpRequest, Config config, String res) {
        if (TextUtils.isEmpty(res)) {
            DnsRecord record = DnsRecord.create(httpRequest.getHost());
            return record;
        } else {
            // The body is known to be non-empty here, so maybeParse always runs.
            JSONObject root = TextUtils.isEmpty(res) ? null : maybeParse(res);
            if (null == root) {
                DnsRecord record = DnsRecord.create(httpRequest.getHost());
                return record;
            } else {
                // optInt gives 0 and optString gives "" when the key is absent, so a body with
                // neither counts as a success.
                int code = root.optInt(KEY_CODE);
                String msg = root.optString(KEY_MSG);
                // Both parts must hold: code 200 with a non-empty message still takes the error
                // branch.
                if (code < 400 && TextUtils.isEmpty(msg)) {
                    String host = root.optString(KEY_HOST);
                    if (TextUtils.isEmpty(host)) {
                        host = httpRequest.getHost();
                    }

                    // A missing TTL becomes 0.
                    int ttl = root.optInt(KEY_TTL);
                    String[] ips = new String[0];
                    JSONArray items;
                    // Each list is read only when it matches the request's stack; for any other
                    // stack, or when the matching list is absent, ips stays an empty array.
                    if ((items = root.optJSONArray(KEY_IPS)) != null && httpRequest.getIpStack() == IpStack.IPV4) {
                        ips = new String[items.length()];

                        for (int i = 0; i < items.length(); ++i) {
                            ips[i] = items.optString(i);
                        }
                    }

                    if ((items = root.optJSONArray(KEY_V6)) != null && httpRequest.getIpStack() == IpStack.IPV6) {
                        ips = new String[items.length()];

                        for (int i = 0; i < items.length(); ++i) {
                            ips[i] = items.optString(i);
                        }
                    }

                    // The record is stamped with the current time in seconds, not with a time from
                    // the response.
                    DnsRecord record = DnsRecord.createAt(host, ips, ttl, DnsRecord.currentTimeSeconds());
                    return record;
                } else {
                    // The error is logged only when verbose self-logging is on.
                    if (HttpDnsLog.verboseSelfLog) {
                        String error = StringDecoder.decode(new byte[]{}, 212) + code + StringDecoder2.decode(new byte[]{}, 63) + msg;
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 177), error);
                    }

                    DnsRecord record = DnsRecord.create(httpRequest.getHost());
                    return record;
                }
            }
        }
    }

    /**
     * Returns null for any body that is not a JSON object, including a JSON array or malformed
     * text.
     */
    private static JSONObject maybeParse(String res) {
        JSONObject record = null;

        try {
            record = new JSONObject(res);
        } catch (Exception e) {

        }

        return record;
    }

    static {
        KEY_CODE = StringDecoder2.decode(new byte[]{}, 79);
        KEY_MSG = StringDecoder.decode(new byte[]{}, 79);
        KEY_HOST = StringDecoder.decode(new byte[]{}, 63);
        KEY_TTL = StringDecoder.decode(new byte[]{}, 44);
        KEY_IPS = StringDecoder2.decode(new byte[]{}, 190);
        KEY_V6 = StringDecoder2.decode(new byte[]{}, 124);
    }
}
