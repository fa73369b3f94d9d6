/*
 * Wraps one SharedPreferences instance that holds a cached id, its timestamp, a refresh interval
 * and a maximum age, each under its own decoded key. create falls back to PrefsProvider's shared
 * instance when no preferences are passed. Writes use Editor.apply, which updates memory at once
 * and commits to disk in the background.
 */
package com.vivo.ad.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConfigStore {

    @NonNull
    private SharedPreferences prefs;

    private ConfigStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static ConfigStore create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PrefsProvider.getPreferences(context);
        }
        return new ConfigStore(prefs);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    public long getRefreshInterval() {
        // IdentifierCache compares this against an age in seconds. The default is 14400 (four
        // hours).
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 160), 14400L);
    }

    @Nullable
    public String getCachedId() {
        return getPrefs().getString(StringDecoder.decode(new byte[]{}, 221), null);
    }

    public long getTimestamp() {
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 165), 0L);
    }

    public void saveIntervals(long refreshInterval, long maxAge) {
        // Non-positive values, such as the -1 ConfigFetcher uses for a missing field, are skipped.
        // When both are skipped, no editor is opened.
        if (refreshInterval > 0 || maxAge > 0) {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (refreshInterval > 0) {
                editor.putLong(StringDecoder.decode(new byte[]{}, 64), refreshInterval);
            }
            if (maxAge > 0) {
                editor.putLong(StringDecoder2.decode(new byte[]{}, 115), maxAge);
            }
            editor.apply();
        }
    }

    public void saveTimestamp(long timestamp) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[]{}, 67), timestamp).apply();
    }

    public long getMaxAge() {
        // Defaults to 28800 seconds, twice the default refresh interval.
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 148), 28800L);
    }

    public void saveId(String id, long timestamp) {
        // Id and timestamp go through one editor, so they are applied together.
        getPrefs().edit().putString(StringDecoder2.decode(new byte[]{}, 25), id).putLong(StringDecoder2.decode(new byte[]{}, 188), timestamp)
                .apply();
    }
}
