package com.vivo.httpdns.parse;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.result.DnsResult;

/**
 * Turns an answer (a server body or a looked-up address) into a record.
 */
public interface DnsProvider {
    DnsRecord parse(DnsResult result, BaseHttpRequest request, Config config, String body);
}
