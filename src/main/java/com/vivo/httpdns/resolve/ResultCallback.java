/*
 * Single-method callback that hands over one result of type T.
 */
package com.vivo.httpdns.resolve;

public interface ResultCallback<T> {
    void onResult(T result);
}
