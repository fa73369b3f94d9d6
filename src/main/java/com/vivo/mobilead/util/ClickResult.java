package com.vivo.mobilead.util;

/**
 * Whether a click opened what it aimed at, and why not.
 */
public class ClickResult {
    public boolean success;
    public int errorCode;
    public String errorMessage;

    public ClickResult(boolean success, int errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
