/*
 * Keeps the game's account ids, assist-view size and a timestamp in a private SharedPreferences
 * file opened through the application context. Each getInstance call builds a new wrapper over the
 * same file, and every setter saves with apply.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's account and display state kept between starts: account ids, assist-view size, last pay time. */
public class SdkCore {
    private final Context context;
    private final SharedPreferences prefs;

    private SdkCore(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("unionsdk_core", Context.MODE_PRIVATE);
    }

    public static SdkCore getInstance(Context context) {
        return new SdkCore(context);
    }

    public void setIdentifier(String identifier) {
        prefs.edit().putString("identifier", identifier).apply();
    }

    public void setUserId(String userId) {
        prefs.edit().putString("userId", userId).apply();
    }

    public String getAppName() {
        // Reads the label through the package manager, and String.valueOf turns the returned
        // CharSequence into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The stored account as JSON, for the vendor app's login command. */
    public String getLoginInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("identifier", prefs.getString("identifier", ""));
            // Missing ids become empty strings, so the JSON always has both keys, as in
            // {"identifier":"","userId":""} on a fresh install.
            json.put("userId", prefs.getString("userId", ""));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public void setAssistSize(int width, int height) {
        prefs.edit().putInt("assistWidth", width).putInt("assistHeight", height).apply();
    }

    public int[] getAssistSize() {
        // Index 0 holds the width and index 1 the height, and both are 0 if never stored.
        return new int[]{prefs.getInt("assistWidth", 0), prefs.getInt("assistHeight", 0)};
    }

    public void updateTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }
}
