package net.zalrorix;

import app.text.decode.StringDecoder2;

import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.a1800;

public final class DnsCallbackDefaults {
    public static void succeed(DnsCallback dnsCallback, String[] strArr) {
        if (a1800.s) {
            a1800.f(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 100));
        }
    }
}
