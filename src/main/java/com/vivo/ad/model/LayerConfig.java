package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One float layer over the ad's video: its scene, when it shows (seconds of play), its report token and event type.
 */
public class LayerConfig {
    private final int scene;
    private final long startTime;
    private final long endTime;
    private final String token;
    private final int eventType;

    public LayerConfig(JSONObject json) {
        scene = json.optInt("scene");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        token = json.optString("token");
        eventType = json.optInt("eventType");
    }

    public int getScene() {
        return scene;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getToken() {
        return token;
    }

    public int getEventType() {
        return eventType;
    }

    /** A layer shows for a while: it ends after it starts. */
    public boolean isValid() {
        return endTime > startTime;
    }
}
