package com.vivo.httpdns.intercept;

import com.vivo.httpdns.chain.RequestNode;

/**
 * Base of every step of the resolution and config chains: a step with a name.
 */
public abstract class BaseConfigFetcher<T> implements RequestNode<T> {
    private final String name;

    protected BaseConfigFetcher(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
