/*
 * Parses a plain-text response into a DnsRecord. The first field is split into addresses and the
 * optional second field gives the TTL.
 */
package com.vivo.httpdns.parse;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.cache.DnsRecord;

public class PlainTextParser implements DnsProvider {

    private final String separator = StringDecoder2.decode(new byte[]{}, 46);

    @Override
    public DnsRecord parse(DnsResult result, BaseHttpRequest request, Config config, String body) {
        // Any non-empty body marks the request as answered, before the body is parsed.
        if (!TextUtils.isEmpty(body)) {
            request.markResponseReceived();
        }
        if (!TextUtils.isEmpty(body)) {
            // String.split takes a regular expression, so the separator is matched as a pattern.
            String[] items = body.split(StringDecoder.decode(new byte[]{59}, 23));
            int ttl = 0;
            if (items.length > 1) {
                try {
                    // A second field that is not a number leaves ttl at 0; the error is logged
                    // only in verbose mode.
                    ttl = Integer.parseInt(items[1]);
                } catch (Throwable tr) {
                    if (HttpDnsLog.verboseSelfLog) {
                        HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 193),
                                StringDecoder2.decode(new byte[]{}, 76), tr);
                    }
                }
            }
            return DnsRecord.createWithIpsAndTtl(request.getHost(), items[0].split(StringDecoder2.decode(new byte[]{}, 157)), ttl);
        }
        // An empty or null body gives the record from DnsRecord.create for the request's host.
        return DnsRecord.create(request.getHost());
    }
}
