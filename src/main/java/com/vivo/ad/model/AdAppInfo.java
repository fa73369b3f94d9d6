package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The app an ad promotes: names, package, download link, developer, size and version.
 */
public class AdAppInfo {
    private final String iconUrl;
    private final String appName;
    private final String packageName;
    private final String downloadUrl;
    private final String developer;
    private final long size;
    private final String versionName;
    private final float score;
    private final String downloadCount;
    private final String deepLink;
    private final int backgroundBlur;
    private final int linkType;
    private final String privacyUrl;
    private final String displayName;
    private final String description;
    private final String label;

    public AdAppInfo(JSONObject json) {
        appName = json.optString("appName");
        iconUrl = json.optString("iconUrl");
        packageName = json.optString("packageName");
        downloadUrl = json.optString("downloadUrl");
        developer = json.optString("developer");
        size = json.optLong("size");
        versionName = json.optString("versionName");
        score = (float) json.optDouble("score", 0);
        downloadCount = json.optString("downloadCount");
        deepLink = json.optString("deepLink");
        backgroundBlur = json.optInt("backgroundBlur");
        linkType = json.optInt("linkType");
        privacyUrl = json.optString("privacyUrl");
        displayName = json.optString("displayName");
        description = json.optString("description");
        label = json.optString("label");
    }

    public String getAppName() {
        return appName;
    }

    /** The name its store shows it under. */
    public String getDisplayName() {
        return displayName;
    }

    /** One line on what the app does. */
    public String getDescription() {
        return description;
    }

    /** A short mark shown after its score (a category or a rank). */
    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    public long getSize() {
        return size;
    }

    public String getVersionName() {
        return versionName;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /** Non-zero when the ad page shows the ad's image blurred behind its content. */
    public int getBackgroundBlur() {
        return backgroundBlur;
    }

    /** 1 when a click opens its deep link. */
    public int getLinkType() {
        return linkType;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
