package com.vivo.mobilead.net;

/**
 * Gets what a task parsed from its response.
 */
public interface ResponseListener {
    void onResponse(Object data);
}
