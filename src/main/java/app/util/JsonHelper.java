package app.util;

import org.json.JSONObject;

/**
 * Reads JSON fields with a default when the field is missing or of another type.
 */
public final class JsonHelper {

    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        return object.optInt(key, defaultValue);
    }
}
