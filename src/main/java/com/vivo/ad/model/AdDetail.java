package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The ad's display details as the ad server sends them: the advertiser's text.
 */
public class AdDetail {
    private final String advertiserText;

    public AdDetail(JSONObject json) {
        advertiserText = json.optString("advertiserText");
    }

    public String getAdvertiserText() {
        return advertiserText;
    }
}
