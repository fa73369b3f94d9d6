package com.vivo.httpdns;

import net.zalrorix.DnsCallbackDefaults;

/**
 * A callback that receives a typed result; the plain IP list form is not used by it.
 */
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
        DnsCallbackDefaults.succeed(this, ips);
    }
}
