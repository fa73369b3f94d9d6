/*
 * The chainable setters and DnsResultBuilder both fill one result; the builder takes the host from
 * the chain's current request and can let a DnsProvider parse an answer body into the record.
 * build() ends with finish(), which stamps the record with the cache flag and strategy, whereas
 * create() returns the result without stamping.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.parse.DnsProvider;
import com.vivo.httpdns.response.DnsResponse;

/**
 * What one step of the resolution chain answers: the record (if any), the step's code and
 * message, the HTTP code of a server query and the strategy (2 system DNS, 4 HTTP, 8 guaranteed
 * IPs) that produced the record.
 */
public class DnsResult implements DnsResponse {
    private String host;
    private DnsRecord record;
    private int code;
    private int httpCode;
    private String message;
    private boolean blocked;
    private int strategy;
    /**
     * Copied onto the record by finish(); set only through the builder.
     */
    private boolean fromCache;

    @Override
    public DnsRecord getRecord() {
        return record;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public DnsResult setBlocked(boolean blocked) {
        this.blocked = blocked;
        return this;
    }

    public DnsResult setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResult setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Marks the record with the strategy that produced it. */
    public DnsResult finish() {
        // No record means nothing to stamp: a failed step's result passes through unchanged.
        if (record != null) {
            record.setFromCache(fromCache);
            // Strategy 0 means none was set, so the record keeps its state; a result with strategy
            // 4 from an HTTP answer calls applyState(4).
            if (strategy != 0) {
                record.applyState(strategy);
            }
        }
        return this;
    }

    public static class DnsResultBuilder {
        private final RequestNode.Chain<?> chain;
        private final DnsResult result = new DnsResult();

        public DnsResultBuilder(RequestNode.Chain<?> chain, RequestNode<?> node) {
            this.chain = chain;
            // Reads chain.getNode().getRequest(), so the chain's env and request must exist before
            // a builder is made.
            result.host = chain.getNode().getRequest().getHost();
        }

        public DnsResultBuilder code(int code) {
            result.code = code;
            return this;
        }

        public DnsResultBuilder httpCode(int httpCode) {
            result.httpCode = httpCode;
            return this;
        }

        public DnsResultBuilder message(String message) {
            result.message = message;
            return this;
        }

        public DnsResultBuilder record(DnsRecord record) {
            result.record = record;
            return this;
        }

        public DnsResultBuilder fromCache(boolean fromCache) {
            result.fromCache = fromCache;
            return this;
        }

        public DnsResultBuilder blocked(boolean blocked) {
            result.blocked = blocked;
            return this;
        }

        public DnsResultBuilder strategy(int strategy) {
            result.strategy = strategy;
            return this;
        }

        /**
         * Same as strategy(state): both write the one strategy field.
         */
        public DnsResultBuilder state(int state) {
            return strategy(state);
        }

        /** Reads the record out of an answer with the given provider. */
        public DnsResultBuilder parse(String body, DnsProvider provider) {
            // The provider gets this result while it is still being built, plus the env's request
            // and config, and its return value replaces any record set before, null included.
            RequestNode.Env env = chain.getNode();
            result.record = provider.parse(result, env.getRequest(), env.getConfig(), body);
            return this;
        }

        /**
         * Skips finish(), so the record is left without the cache flag and strategy.
         */
        public DnsResult create() {
            return result;
        }

        public DnsResult build() {
            return result.finish();
        }
    }
}
