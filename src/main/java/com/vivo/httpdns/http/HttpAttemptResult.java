package com.vivo.httpdns.http;

/**
 * One HTTP attempt: status code, message and body, or the error that stopped it.
 */
public class HttpAttemptResult {
    public int code = -1;
    public String message;
    public String body;
    public String error;
    public HttpException exception;

    public boolean hasError() {
        return exception != null;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}
