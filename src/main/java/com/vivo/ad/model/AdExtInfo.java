package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad's extra video: the link its action opens and the animation (url and cache key) it plays.
 */
public class AdExtInfo {
    private final String actionUrl;
    private final String lottieUrl;
    private final String lottieKey;

    public AdExtInfo(JSONObject json) {
        actionUrl = json.optString("actionUrl");
        lottieUrl = json.optString("lottieUrl");
        lottieKey = json.optString("lottieKey");
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public String getLottieKey() {
        return lottieKey;
    }
}
