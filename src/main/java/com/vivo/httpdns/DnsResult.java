/*
 * Host and IPs are fixed at construction, while the code and message are set afterwards through
 * setters that return this, so a result can be built and tagged in one expression.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * The answer handed to the caller: the host, its IPs, a code (0 = resolved) and a message.
 */
public class DnsResult {
    private final String host;
    private final String[] ips;
    /**
     * Starts at -1, so a result never given a code does not read as resolved (0).
     */
    private int code = -1;
    private String msg;

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps());
    }

    /**
     * An answer with no IPs uses an empty array rather than null.
     */
    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
