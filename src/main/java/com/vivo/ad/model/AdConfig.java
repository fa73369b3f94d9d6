package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad's click-area settings that fill a click-report template: whether they apply, the area's
 * position and offset, and the size that must be visible.
 */
public class AdConfig {
    private final boolean enabled;
    private final float x;
    private final float y;
    private final float dx;
    private final int visibleSize;
    private final boolean cookieAccess;
    private final AdSettings proximitySettings;
    private String token;
    private int width;
    private int height;

    /** The settings of a click on the ad with this token; its area's size is set after. */
    public AdConfig(String token) {
        this(new JSONObject());
        this.token = token;
    }

    public AdConfig(JSONObject json) {
        enabled = json.optBoolean("enabled");
        x = (float) json.optDouble("x", 0);
        y = (float) json.optDouble("y", 0);
        dx = (float) json.optDouble("dx", 0);
        visibleSize = json.optInt("visibleSize");
        cookieAccess = json.optBoolean("cookieAccess");
        JSONObject proximity = json.optJSONObject("proximity");
        proximitySettings = proximity == null ? null : new AdSettings(proximity);
    }

    /** Whether its web page may keep cookies. */
    public boolean isCookieAccess() {
        return cookieAccess;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getDx() {
        return dx;
    }

    public int getVisibleSize() {
        return visibleSize;
    }

    /** The proximity-sensor click settings, when the ad has them. */
    public AdSettings getProximitySettings() {
        return proximitySettings;
    }

    public boolean isProximityEnabled() {
        return proximitySettings != null && proximitySettings.isEnabled();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
