package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * How an ad's smart H5 page runs: when its script may start downloads, and the script it gets.
 */
public class H5Config {
    private final int downloadMode;
    private final String scriptUrl;
    private final String scriptParams;

    public H5Config(JSONObject json) {
        downloadMode = json.optInt("downloadMode", 1);
        scriptUrl = json.optString("scriptUrl");
        scriptParams = json.optString("scriptParams");
    }

    /** 1: the page's script downloads only after the user touched the page; others: at once. */
    public int getDownloadMode() {
        return downloadMode;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public String getScriptParams() {
        return scriptParams;
    }
}
