/*
 * Holds an ad's sensor-click settings. The proximity values are read from the JSON once and stay
 * fixed. The shake values start at zero and are filled in later through the setters. The getters
 * return the values exactly as they were stored.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad's sensor click settings: for the proximity sensor whether they apply and how near (cm) a hand
 * must come; for a template's shake widget the shake's strength, angle and hint (template units, scaled).
 */
public class AdSettings {
    private final boolean enabled;
    private final float distanceThreshold;
    private float scaleFactor = 1.0f;
    /**
     * The shake fields have no JSON source here, so they stay 0 until a setter sets them.
     */
    private float shakeRange;
    private float shakeThreshold;
    private float shakeOffset;
    private float shakeMargin;
    private float shakeAngle;
    private long fadeInDuration;
    private long fadeOutDuration;

    public AdSettings(JSONObject json) {
        // A missing "enabled" key reads as false, so an empty object gives settings that are off.
        enabled = json.optBoolean("enabled");
        // Falls back to 10 when the key is missing or its value is not a number.
        distanceThreshold = (float) json.optDouble("distanceThreshold", 10);
    }

    public AdSettings() {
        // Gives the same values as an empty JSON object: disabled, threshold 10, and every shake
        // value 0.
        this(new JSONObject());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getShakeRange() {
        return shakeRange;
    }

    public void setShakeRange(float shakeRange) {
        this.shakeRange = shakeRange;
    }

    public float getShakeThreshold() {
        return shakeThreshold;
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public float getShakeOffset() {
        return shakeOffset;
    }

    public void setShakeOffset(float shakeOffset) {
        this.shakeOffset = shakeOffset;
    }

    public float getShakeMargin() {
        return shakeMargin;
    }

    public void setShakeMargin(float shakeMargin) {
        this.shakeMargin = shakeMargin;
    }

    public float getShakeAngle() {
        return shakeAngle;
    }

    public void setShakeAngle(float shakeAngle) {
        this.shakeAngle = shakeAngle;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }
}
