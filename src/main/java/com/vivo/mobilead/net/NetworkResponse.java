package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * A 200 response handed to a task's parseResponse: the body stream and the headers.
 */
public class NetworkResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public NetworkResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
