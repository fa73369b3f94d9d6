/*
 * Collects the parameters of one HTTP-DNS lookup: extras added through addParam are laid over the
 * provider's parameters in buildParams, and the setters fill fields inherited from the base
 * requests.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;

import java.util.HashMap;
import java.util.Map;

/**
 * A lookup of one host on the HTTP-DNS servers, signed with the provider's parameters.
 */
public class HttpDnsRequest extends HttpRequest {
    private final Map<String, String> extraParams = new HashMap<>();

    public HttpDnsRequest(String host, Config config, ParamSource paramSource) {
        super(host, config, paramSource);
    }

    public void setPrefer(boolean prefer) {
        this.prefer = prefer;
    }

    public boolean isPrefer() {
        return prefer;
    }

    public void setPreferIps(String[] preferIps) {
        this.excludedIps = preferIps;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public void addParam(String key, String value) {
        paramSource.putParam(extraParams, key, value);
    }

    /**
     * Both fields start from the same bits; HttpRequest clears bits only in flags, so setFlag(6)
     * then consumeStrategy(2) leaves flags at 4 while flagMask stays 6 and the filter stays on.
     */
    public void setFlag(int flag) {
        flagMask = flag;
        flags = flag;
    }

    @Override
    protected Map<String, String> buildParams() {
        // A fresh copy, so putAll never writes into the provider's map; an extra with the same key
        // as a provider parameter wins.
        Map<String, String> params = new HashMap<>(paramSource.getProviderParams(this));
        params.putAll(extraParams);
        return params;
    }
}
