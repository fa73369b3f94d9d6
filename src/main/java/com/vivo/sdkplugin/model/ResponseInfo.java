/*
 * Holds the fields of the vendor server's account-check answer on top of the DataResult base. Each
 * field has only a setter in this class, so an unset int stays 0 and an unset string stays null.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.DataResult;

/** The vendor server's answer to an account check. */
public class ResponseInfo extends DataResult {
    private int status;
    private String message;
    private int type;
    private String token;
    private String url;
    private int level;
    private int flag;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
