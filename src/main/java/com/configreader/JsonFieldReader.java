package com.configreader;

import app.config.xml.RemoteConfig;
import app.init.SdkManager;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one field of the remote config's JSON; "" while there is no config or no such field. */
public final class JsonFieldReader {
    private JsonFieldReader() {
    }

    public static String readJsonField(String key) {
        RemoteConfig config = SdkManager.getShared().getConfigData();
        if (config == null || TextUtils.isEmpty(config.getSource())) {
            return "";
        }
        try {
            return new JSONObject(config.getSource()).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
