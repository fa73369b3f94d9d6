/*
 * A mutable record of report fields that converts to and from a string map. fillMap writes each
 * non-empty field under a key built by StringDecoder or StringDecoder2. fromMap reads such keys
 * back into a given record and skips empty values, so fields already set are kept. Tags travel as
 * one string, joined and split around a separator built the same way. The resolve methods prefer
 * values from a parent record that PluginManager finds by parentId.
 */
package com.vivo.sdkplugin.report;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class ReportInfo {

    public String appVersion;
    /**
     * Used as the id passed to PluginManager.getPluginById by both resolve methods.
     */
    public String parentId;
    public String token;
    public String appKey;
    public String appName;
    public String pageUrl;
    public String extraInfo;
    public String userId;
    public String deviceId;
    public String imei;
    public String mac;
    /**
     * setTags stores the caller's list itself, so later changes to that list show up here.
     */
    public ArrayList<String> tags;
    public String position;
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public void setPageUrl(String url) {
        // An empty url is ignored, so an earlier pageUrl survives.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.pageUrl = url;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setPosition(String position) {
        this.position = position;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public String getPosition() {
        return position;
    }
    /**
     * Only adds entries and never removes any. TextUtils.isEmpty skips both null and empty fields,
     * which leaves any existing map value under that key as it was, while a non-empty field
     * overwrites it.
     */
    public void fillMap(Map<String, String> map) {

        if (!TextUtils.isEmpty(appVersion)) {
            map.put(StringDecoder.decode(new byte[]{}, 139), appVersion);
        }

        if (!TextUtils.isEmpty(parentId)) {
            map.put(StringDecoder2.decode(new byte[]{}, 151), parentId);
        }

        if (!TextUtils.isEmpty(token)) {
            map.put(StringDecoder2.decode(new byte[]{}, 229), token);
        }

        if (!TextUtils.isEmpty(appKey)) {
            map.put(StringDecoder2.decode(new byte[]{}, 45), appKey);
        }

        if (!TextUtils.isEmpty(appName)) {
            map.put(StringDecoder.decode(new byte[]{}, 51), appName);
        }

        if (!TextUtils.isEmpty(pageUrl)) {
            map.put(StringDecoder2.decode(new byte[]{}, 59), pageUrl);
        }

        if (!TextUtils.isEmpty(extraInfo)) {
            map.put(StringDecoder2.decode(new byte[]{}, 122), extraInfo);
        }

        if (!TextUtils.isEmpty(userId)) {
            map.put(StringDecoder.decode(new byte[]{}, 238), userId);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            map.put(StringDecoder2.decode(new byte[]{}, 129), deviceId);
        }

        if (!TextUtils.isEmpty(imei)) {
            map.put(StringDecoder2.decode(new byte[]{}, 32), imei);
        }

        if (!TextUtils.isEmpty(mac)) {
            map.put(StringDecoder2.decode(new byte[]{}, 128), mac);
        }

        // joinList gives null for a null or empty list and "" when every tag is empty; the check
        // below skips both.
        String tag = joinList(tags);
        if (!TextUtils.isEmpty(tag)) {
            map.put(StringDecoder2.decode(new byte[]{}, 81), tag);
        }
        if (!TextUtils.isEmpty(position)) {
            map.put(StringDecoder.decode(new byte[]{}, 97), position);
        }
    }

    public static void fromMap(Map<String, String> map, ReportInfo reportInfo) {
        // A null or empty map leaves reportInfo unchanged.
        if (map != null && map.size() > 0) {
            String version = map.get(StringDecoder.decode(new byte[]{}, 106));
            if (!TextUtils.isEmpty(version)) {
                reportInfo.setAppVersion(version);
            }

            String parentId = map.get(StringDecoder2.decode(new byte[]{}, 50));
            if (!TextUtils.isEmpty(parentId)) {
                reportInfo.setParentId(parentId);
            }

            String token = map.get(StringDecoder2.decode(new byte[]{}, 250));
            if (!TextUtils.isEmpty(token)) {
                reportInfo.setToken(token);
            }

            String key = map.get(StringDecoder.decode(new byte[]{}, 228));
            if (!TextUtils.isEmpty(key)) {
                reportInfo.setAppKey(key);
            }

            String name = map.get(StringDecoder2.decode(new byte[]{}, 202));
            if (!TextUtils.isEmpty(name)) {
                reportInfo.setAppName(name);
            }

            String url = map.get(StringDecoder.decode(new byte[]{}, 49));
            if (!TextUtils.isEmpty(url)) {
                // setPageUrl would also ignore an empty value.
                reportInfo.setPageUrl(url);
            }

            String extraInfo = map.get(StringDecoder.decode(new byte[]{}, 127));
            if (!TextUtils.isEmpty(extraInfo)) {
                reportInfo.setExtraInfo(extraInfo);
            }

            String userId = map.get(StringDecoder.decode(new byte[]{}, 117));
            if (!TextUtils.isEmpty(userId)) {
                reportInfo.setUserId(userId);
            }

            String deviceId = map.get(StringDecoder2.decode(new byte[]{}, 251));
            if (!TextUtils.isEmpty(deviceId)) {
                reportInfo.setDeviceId(deviceId);
            }

            String imei = map.get(StringDecoder.decode(new byte[]{}, 27));
            if (!TextUtils.isEmpty(imei)) {
                reportInfo.setImei(imei);
            }

            String mac = map.get(StringDecoder.decode(new byte[]{}, 215));
            if (!TextUtils.isEmpty(mac)) {
                reportInfo.setMac(mac);
            }

            String tags = map.get(StringDecoder2.decode(new byte[]{}, 49));
            if (!TextUtils.isEmpty(tags)) {
                ArrayList<String> tagList = splitToList(tags);
                // Tags are replaced only when splitting yields at least one non-empty piece;
                // otherwise any earlier tags stay.
                if (tagList != null && tagList.size() > 0) {
                    reportInfo.setTags(tagList);
                }
            }

            String pos = map.get(StringDecoder.decode(new byte[]{}, 203));
            if (!TextUtils.isEmpty(pos)) {
                reportInfo.setPosition(pos);
            }
        }
    }

    /**
     * Each non-empty tag is followed by the separator, so the result ends with one. Example: ["a",
     * "", "b"] gives "a", separator, "b", separator.
     */
    private static String joinList(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    builder.append(tag);
                    builder.append(StringDecoder2.decode(new byte[]{}, 244));
                }
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    private static ArrayList<String> splitToList(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        } else {
            ArrayList<String> list = new ArrayList<String>();
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings; the loop below also skips empty pieces in the middle, so a, empty, b yields
            // ["a", "b"].
            String[] split = s.split(StringDecoder2.decode(new byte[]{}, 6));
            if (split != null && split.length > 0) {
                for (String part : split) {
                    if (!TextUtils.isEmpty(part)) {
                        list.add(part);
                    }
                }
            }
            return list;
        }
    }

    public String resolveAppName() {
        // The parent's name wins only when it is non-empty; otherwise this record's own appName is
        // returned, which may be null.
        if (!TextUtils.isEmpty(parentId)) {
            ReportInfo parent = PluginManager.getInstance().getPluginById(parentId);
            if (parent != null) {
                // Reads only one level: the parent's own appName, not its resolved name, unlike
                // resolveExtraInfo.
                String name = parent.getAppName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        return appName;
    }

    public String resolveExtraInfo() {
        // Recurses through each parent's parentId and returns the extraInfo of the first record
        // whose parentId is empty or has no registered record. Example: A points to B, B points to
        // C, C has no parentId, so C's extraInfo is returned. Unlike resolveAppName, a found
        // parent's value is returned even when it is empty.
        if (!TextUtils.isEmpty(parentId)) {
            ReportInfo parent = PluginManager.getInstance().getPluginById(parentId);
            if (parent != null) {
                return parent.resolveExtraInfo();
            }
        }
        return extraInfo;
    }
}
