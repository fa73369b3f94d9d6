package com.vivo.mobilead.net;

/**
 * Base of the SDK's requests: execute() runs one, its subclasses say how.
 */
public class BaseRequest {

    public Object execute() throws HttpException {
        return null;
    }
}
