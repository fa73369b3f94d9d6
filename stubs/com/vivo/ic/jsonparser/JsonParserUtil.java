// Stand-in for the vendor's JSON helper library (com.vivo.ic.jsonparser): called members only.
package com.vivo.ic.jsonparser;

import org.json.JSONObject;

public class JsonParserUtil {

    /** The value of key as text, or "" when absent. */
    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key, "");
    }
}
