/*
 * Base for a typed request that stores the request type, URL and a response listener, while
 * subclasses supply parsing and parameters. deliverResult passes data of type T to the listener if
 * one is set. The done and cancelled flags are volatile, so a value set on one thread is visible
 * to readers on another. Nothing in this class checks those flags itself.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;

import java.util.Map;

public abstract class HttpTask<T> extends BaseRequest {

    private final int requestType;
    private final String url;
    public ResponseListener listener;

    public HttpTask(int requestType, String url, ResponseListener listener) {
        this.requestType = requestType;
        this.url = url;
        this.listener = listener;
    }

    public void deliverResult(T data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }

    private volatile boolean done = false;

    private volatile boolean cancelled = false;

    public abstract T parseResponse(NetworkResponse networkResponse) throws HttpException;
    
    public abstract Map<String, String> getParams();

    /**
     * Returns a fixed decoded constant; subclasses can override it to use a different method.
     */
    public String getMethod() {
        return StringDecoder.decode(new byte[]{}, 220);
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


}
