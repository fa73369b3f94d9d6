package com.vivo.httpdns;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.resolve.DnsManager;

/**
 * The static entry of HTTP-DNS: one multi-app resolver for the process. The ad SDK starts it
 * with its app id, asks it for the IPs of a host and falls back to system DNS when none come back.
 */
public final class HttpDnsSDKService {
    private static final String TAG = "HttpDnsSDKService";
    private static final DnsManager DNS_MANAGER = new DnsManager();

    private HttpDnsSDKService() {
    }

    /** Starts the resolver of an app id; false when it does not start. */
    public static boolean init(Context context, String appId) {
        try {
            return DNS_MANAGER.init(context, new ConfigOptions.Builder().setAppId(appId).build());
        } catch (RuntimeException e) {
            Log.w(TAG, "HTTP-DNS of app id '" + appId + "' stops at its start: " + e);
            return false;
        }
    }

    public static String[] getIpsByHostSync(String appId, String host) {
        return DNS_MANAGER.resolveHosts(appId, host);
    }
}
