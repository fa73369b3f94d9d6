/*
 * Static succeed helper that ignores the callback and the address array and only writes one line
 * through HttpDnsLog.error when verboseSelfLog is set.
 */
package net.zalrorix;

import app.text.decode.StringDecoder2;

import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.HttpDnsLog;

public final class DnsCallbackDefaults {
    public static void succeed(DnsCallback dnsCallback, String[] strArr) {
        if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 100));
        }
    }
}
