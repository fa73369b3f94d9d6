package com.vivo.mobilead.net;

/**
 * A failed SDK request: its error code and message.
 */
public class HttpException extends Exception {
    private final int errorCode;

    public HttpException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
