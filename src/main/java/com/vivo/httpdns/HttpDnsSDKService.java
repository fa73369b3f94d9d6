package com.vivo.httpdns;

import com.vivo.httpdns.resolve.DnsManager;

/**
 * The static entry of HTTP-DNS: one multi-app resolver for the process. The ad SDK asks it for
 * the IPs of a host and falls back to system DNS when none come back.
 */
public final class HttpDnsSDKService {
    private static final DnsManager DNS_MANAGER = new DnsManager();

    private HttpDnsSDKService() {
    }

    public static String[] getIpsByHostSync(String appId, String host) {
        return DNS_MANAGER.resolveHosts(appId, host);
    }
}
