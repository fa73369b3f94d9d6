// Stand-in for the vendor's JSON helper library (com.vivo.ic.jsonparser): called members only.
package com.vivo.ic.jsonparser;

import org.json.JSONObject;

public class JsonParserUtil {

    /** The value of key as text, or "" when absent. */
    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key, "");
    }

    /** The value of key as a number, or 0 when absent. */
    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static float getFloat(String key, JSONObject json) {
        return json == null ? 0f : (float) json.optDouble(key, 0);
    }
}
