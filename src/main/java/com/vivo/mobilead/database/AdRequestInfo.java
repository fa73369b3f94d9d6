/*
 * Mutable record of one ad request. It holds the raw payload and request id given at construction,
 * plus timing, counts, response details and an ad model that are filled in through setters.
 * extractShortId derives a short id from the raw payload and caches it in shortId, which toString
 * also prints. replaceTemplate is a static helper that substitutes non-empty map values into a
 * template through AdTaskManager.
 */
package com.vivo.mobilead.database;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdTaskManager;
import com.vivo.mobilead.model.ad.AdModel;
import com.vivo.mobilead.util.Logger;

import java.util.Map;

public class AdRequestInfo {
    private String rawData;
    private String requestId;
    private long timestamp;
    private int type;
    private int count;
    private String appPackage;
    private AdModel adModel;
    private long duration;
    private String title;
    private String videoUrl;
    private int statusCode;
    /**
     * Stays 0 until setErrorCode is called.
     */
    private int errorCode = 0;
    private String shortId;
    private String clickUrl;
    private String token;
    /**
     * Starts true, and only setEnabled changes it.
     */
    private boolean enabled = true;
    private String extra;
    private int position;

    public AdRequestInfo(String rawData, String requestId){
        this.rawData = rawData;
        this.requestId = requestId;
        this.timestamp = System.currentTimeMillis();
        // These defaults apply only to the two-argument constructor, which also stamps the current
        // time. The six-argument constructor takes timestamp, type, count and duration exactly as
        // given.
        this.type = 1;
        this.count = 0;
        this.duration = -1;
    }

    public AdRequestInfo(String rawData, String requestId, long timestamp, int type, int count, long duration) {
        this.rawData = rawData;
        this.requestId = requestId;
        this.timestamp = timestamp;
        this.type = type;
        this.count = count;
        this.duration = duration;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Returns the cached shortId unchanged when rawData is null or empty or the first marker is
     * absent. Otherwise it recomputes and overwrites shortId on every call.
     */
    public String extractShortId() {
        if (TextUtils.isEmpty(rawData)) {
            return shortId;
        }
        int requestSourceIndex = rawData.indexOf(StringDecoder.decode(new byte[] {}, 148));
        if (requestSourceIndex != -1) {
            // Takes up to three characters starting six past the marker.
            int start = rawData.indexOf(StringDecoder.decode(new byte[] {}, 89)) + 6;
            // When end would reach past the last index, the rest of the string is taken instead.
            // With length 20 and start 17, end 20 > 19, so substring(17) gives 3 characters. With
            // start 16, end 19 is not > 19, so substring(16, 19) also gives 3.
            int end = start + 3;
            if (end > rawData.length() - 1) {
                shortId = rawData.substring(start);
            } else {
                shortId = rawData.substring(start, end);
            }
            Logger.debug(StringDecoder.decode(new byte[] {}, 143), StringDecoder2.decode(new byte[] {}, 10) + shortId);
        }
        return shortId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDuration(long duration) {this.duration = duration;}

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getClickUrl() {
        // A null or empty clickUrl yields "" here, whereas the other getters return their fields
        // as stored.
        if (TextUtils.isEmpty(clickUrl)) {
            return "";
        }
        return clickUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public String getRawData() {
        return rawData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isEnabled() {return enabled;}

    public void setEnabled(boolean enabled) {this.enabled = enabled;}

    public void setAdModel(AdModel adModel) {this.adModel = adModel;}

    public void setPosition(int position) {this.position = position;}

    public int getPosition() {return position;}

    /**
     * Returns the template unchanged for a null map. Keys are applied in the map's iteration
     * order, each replacement working on the previous result, and keys with null or empty values
     * are never passed to replaceParameter.
     */
    public static String replaceTemplate(String template, Map<String, String> parameterMap){
        if (parameterMap == null) {
            return template;
        }
        for (String key : parameterMap.keySet()) {
            String value = parameterMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                template = AdTaskManager.replaceParameter(template, key, value);
            }
        }
        // Logs the final template after all substitutions, including when nothing was replaced.
        LogUtils.logWarn(StringDecoder.decode(new byte[] {}, 72),
                StringDecoder2.decode(new byte[] {}, 109) + template);
        return template;
    }

    @Override
    public String toString() {
        // Joins decoded labels with field values. shortId prints as last set by extractShortId, or
        // null if it never ran. clickUrl is read from the field directly, so a null prints as
        // "null" rather than the "" that getClickUrl returns.
        return StringDecoder2.decode(new byte[] {}, 48) + duration + StringDecoder.decode(new byte[] {}, 221) +
                rawData + StringDecoder2.decode(new byte[] {}, 35) + timestamp +
                StringDecoder.decode(new byte[] {}, 145) + type + StringDecoder.decode(new byte[] {}, 150) +
                count + StringDecoder2.decode(new byte[] {}, 211) + requestId +
                StringDecoder.decode(new byte[] {}, 85) + appPackage + StringDecoder.decode(new byte[] {}, 223) +
                title + StringDecoder2.decode(new byte[] {}, 51) + videoUrl + StringDecoder.decode(new byte[] {}, 70) +
                statusCode + StringDecoder.decode(new byte[] {}, 232) + errorCode + StringDecoder2.decode(new byte[] {}, 12) +
                shortId + StringDecoder2.decode(new byte[] {}, 127) + clickUrl + StringDecoder2.decode(new byte[] {}, 159);
    }
}
