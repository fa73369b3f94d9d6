package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.resolve.IpStack;

import java.util.Map;

/**
 * A query to one of the configured servers: the server list (shifted on failure), the URL with
 * its parameters, and the strategy flags of a lookup (2 system DNS, 4 HTTP, 8 guaranteed IPs).
 */
public class BaseHttpRequest extends BaseRequest {
    private static final int MAX_RETRY = 2;

    protected final String host;
    protected final Config config;
    protected final ParamSource paramSource;
    private final String[] servers;
    private int serverIndex;
    protected int flagMask;
    protected int flags;
    protected int retryCount;
    protected String[] excludedIps;
    protected boolean httpOnly;
    protected boolean prefer;
    private boolean responseReceived;

    public BaseHttpRequest(String host, Config config, ParamSource paramSource) {
        this.host = host;
        this.config = config;
        this.paramSource = paramSource;
        String list = config.isHttps() ? config.getHttpsServerIps() : config.getHttpServerIps();
        this.servers = TextUtils.isEmpty(list) ? new String[0] : list.split(",");
    }

    public String getHost() {
        return host;
    }

    /** The URL on the current server, or null when no server is configured. */
    public String getUrl() {
        if (serverIndex >= servers.length) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(config.isHttps() ? "https" : "http")
                .encodedAuthority(servers[serverIndex].trim()).path("/");
        for (Map.Entry<String, String> entry : buildParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    protected Map<String, String> buildParams() {
        return paramSource.getRequestParams();
    }

    public int getFlagMask() {
        return flagMask;
    }

    public int getFlags() {
        return flags;
    }

    /** Leaves out the strategies that already gave the cached answer. */
    public void setFlags(int usedFlags) {
        flagMask &= ~usedFlags;
        flags = flagMask;
    }

    /** Counts one more attempt and arms the request's strategies again, while attempts are left. */
    public boolean canRetry() {
        if (retryCount >= MAX_RETRY || (flagMask & 6) == 0) {
            return false;
        }
        retryCount++;
        flags = flagMask;
        return true;
    }

    public String[] getExcludedIps() {
        return excludedIps;
    }

    public String getDescription() {
        return getUrl();
    }

    public String getSummary() {
        return host;
    }

    public boolean hasNextHost() {
        return serverIndex + 1 < servers.length;
    }

    /** Moves to the next server, where the request starts afresh. */
    public void moveToNextHost() {
        serverIndex++;
        retryCount = 0;
        flags = flagMask;
    }

    public boolean canShiftServer() {
        if (!hasNextHost()) {
            return false;
        }
        moveToNextHost();
        return true;
    }

    public IpStack getIpStack() {
        return IpStack.IPV4;
    }

    public void markResponseReceived() {
        responseReceived = true;
    }

    public int getMode() {
        return httpOnly ? 1 : 0;
    }

    public boolean isExtended() {
        return prefer;
    }
}
