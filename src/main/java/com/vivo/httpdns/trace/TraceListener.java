package com.vivo.httpdns.trace;

import com.vivo.httpdns.BaseCollector;

/**
 * Follows one call for the collector.
 */
public class TraceListener {
    private final BaseCollector collector;

    public TraceListener(BaseCollector collector) {
        this.collector = collector;
    }
}
