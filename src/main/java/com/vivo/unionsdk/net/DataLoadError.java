/*
 * Carries a numeric load error code, with a message only for code 0; for any other code getMessage
 * returns null.
 */
package com.vivo.unionsdk.net;

import app.text.decode.StringDecoder;

public class DataLoadError {

    private int code = -1;
    private String message;

    public DataLoadError(int type) {
        this.code = type;
        if (type == 0) {
            this.message = StringDecoder.decode(new byte[]{}, 168);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
