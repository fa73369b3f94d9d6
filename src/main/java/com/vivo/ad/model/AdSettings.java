package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad's proximity-sensor click settings: whether they apply and how near (cm) a hand must come.
 */
public class AdSettings {
    private final boolean enabled;
    private final float distanceThreshold;

    public AdSettings(JSONObject json) {
        enabled = json.optBoolean("enabled");
        distanceThreshold = (float) json.optDouble("distanceThreshold", 10);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }
}
