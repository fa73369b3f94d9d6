/*
 * Reads strings from one private preferences file and writes them in batches.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The SDK's key-value store of remote config and cached ids. */
public class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(Context context) {
        // Unlike ConfigProvider and SdkCore, this opens the file with the context as given rather
        // than its application context.
        prefs = context.getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // All entries of one putAll are saved by a single apply, so they land together, and a null
        // value removes its key as SharedPreferences does.
        editor.apply();
    }
}
