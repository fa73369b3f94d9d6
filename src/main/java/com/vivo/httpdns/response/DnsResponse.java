package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * The outcome of one call: the record found (if any), a code and a message.
 */
public interface DnsResponse {
    DnsRecord getRecord();

    int getCode();

    String getMsg();
}
