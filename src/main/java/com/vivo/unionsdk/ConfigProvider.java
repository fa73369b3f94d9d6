/*
 * Reads and writes the SDK's stored flags and ids in one private SharedPreferences file. Each call
 * to getInstance or from builds a new wrapper, but every wrapper opens the same file through the
 * application context, so they all see the same data. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored state: channel and its check, config time, the device's unique id, device flags. */
public class ConfigProvider {
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_CHANNEL_STATE = "channel_state";
    private static final String KEY_CONFIG_TIME = "config_time";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_SUPPORTED = "supported_";
    private final SharedPreferences prefs;

    private ConfigProvider(Context context) {
        // Opening the file through the application context keeps the wrapper from holding an
        // Activity, and MODE_PRIVATE limits the file to this app.
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_state", Context.MODE_PRIVATE);
    }

    public static ConfigProvider getInstance(Context context) {
        // Returns a new object on every call rather than a cached one.
        return new ConfigProvider(context);
    }

    public static ConfigProvider from(Context context) {
        return getInstance(context);
    }

    public String getChannel() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void setChannel(String channel) {
        prefs.edit().putString(KEY_CHANNEL, channel).apply();
    }

    public int getChannelState() {
        // Returns 0 when no state was ever stored, and likewise 0 from getLastConfigTime means no
        // config time was recorded.
        return prefs.getInt(KEY_CHANNEL_STATE, 0);
    }

    public void setChannelState(int state) {
        prefs.edit().putInt(KEY_CHANNEL_STATE, state).apply();
    }

    public long getLastConfigTime() {
        return prefs.getLong(KEY_CONFIG_TIME, 0L);
    }

    public void setLastConfigTime(long time) {
        prefs.edit().putLong(KEY_CONFIG_TIME, time).apply();
    }

    public String getStoredUniqueId() {
        return prefs.getString(KEY_UNIQUE_ID, null);
    }

    public void saveUniqueId(String uniqueId) {
        prefs.edit().putString(KEY_UNIQUE_ID, uniqueId).apply();
    }

    public void putFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /** Whether the vendor app supports a feature for this package (stored by package name). */
    public boolean isSupported(String packageName, boolean defaultValue) {
        // The key is the prefix plus the package name, so com.example.game is stored under
        // supported_com.example.game, and defaultValue is returned when that key is absent.
        return prefs.getBoolean(KEY_SUPPORTED + packageName, defaultValue);
    }

    public String getUserToken() {
        // Returns an empty string, not null, when no token is stored.
        return prefs.getString(KEY_USER_TOKEN, "");
    }
}
