/*
 * Reports one request run on the resolver: its typed result, or a failure code and message.
 */
package com.vivo.httpdns.callback;

public interface RequestCallback<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
