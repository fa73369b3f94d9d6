/*
 * Tracks which strategies a request may still try: a nonzero flagMask turns the filter on,
 * isStrategyEnabled tests the remaining bits in flags and consumeStrategy clears them, so a
 * strategy reports enabled only until it is consumed.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;

/**
 * A request whose steps are filtered: each strategy runs once per attempt.
 */
public class HttpRequest extends BaseHttpRequest {
    private boolean outOfWhiteList;

    public HttpRequest(String host, Config config, ParamSource paramSource) {
        super(host, config, paramSource);
    }

    public void setOutOfWhiteList(boolean outOfWhiteList) {
        this.outOfWhiteList = outOfWhiteList;
    }

    public boolean hasStrategyFilter() {
        return flagMask != 0;
    }

    public boolean isStrategyEnabled(int strategy) {
        return (flags & strategy) != 0;
    }

    public void consumeStrategy(int strategy) {
        flags &= ~strategy;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
