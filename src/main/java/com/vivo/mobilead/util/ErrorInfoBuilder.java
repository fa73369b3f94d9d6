/*
 * Collects a load's outcome through chained setters, each returning this, and exposes success,
 * code and message to whoever reports the result.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.parser.BaseParser;

/**
 * The result of an ad load: success, or an error code and message, and the network that answered.
 */
public class ErrorInfoBuilder {
    /**
     * Until set, these hold false, 0 and null, so an untouched builder reads as a failure with
     * code 0 and no message.
     */
    private boolean success;
    private int errorCode;
    private String errorMsg;
    private BaseParser.AdSourceType adSource;

    public ErrorInfoBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ErrorInfoBuilder setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ErrorInfoBuilder setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public ErrorInfoBuilder setAdSource(BaseParser.AdSourceType adSource) {
        this.adSource = adSource;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
