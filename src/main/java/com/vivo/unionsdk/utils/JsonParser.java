package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Null-safe reads of JSON fields. */
public class JsonParser {

    public static String getString(JSONObject json, String name) {
        return json == null ? null : json.optString(name, null);
    }

    public static int getInt(JSONObject json, String name) {
        return json == null ? 0 : json.optInt(name);
    }

    public static long getLong(JSONObject json, String name) {
        return json == null ? 0L : json.optLong(name);
    }

    public static Boolean getBoolean(JSONObject json, String name) {
        return json != null && json.optBoolean(name);
    }

    public static JSONObject getJSONObject(JSONObject json, String name) {
        return json == null ? null : json.optJSONObject(name);
    }
}
