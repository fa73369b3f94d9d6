package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The interactive page an ad shows in its web view.
 */
public class InteractInfo {
    private final String url;

    public InteractInfo(JSONObject json) {
        url = json.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
