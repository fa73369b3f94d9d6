package com.vivo.httpdns.http;

/**
 * A server query that could not be made (no server address, bad URL, failed connection).
 */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
