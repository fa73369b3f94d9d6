/*
 * Keeps string values in one private SharedPreferences file, behind a lazily created singleton
 * shared by the whole process. The file is opened only if AppContextHolder already has a context
 * when the singleton is first created. Otherwise settings stays null for the life of the instance,
 * and every method either does nothing or returns the empty string.
 */
package com.vivo.mobilead.cache2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppContextHolder;

/**
 * 存储到Preference缓存
 */
public class PreferenceCache {

    private SharedPreferences settings;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static PreferenceCache instance = null;

    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    private PreferenceCache() {
        if (AppContextHolder.getInstance().getContext() != null) {
            settings = AppContextHolder.getInstance().getContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 180),
                    Context.MODE_PRIVATE);
        }
    }

    public void put(String key, String value) {
        if (settings == null) {
            return;
        }
        // commit() writes synchronously, so the value is stored before put returns, at the cost of
        // blocking the calling thread on I/O.
        settings.edit().putString(key, value).commit();
    }

    public String get(String key) {
        if (settings == null) {
            return "";
        }
        return settings.getString(key, "");
    }

    public void clearValue() {
        if (settings == null) {
            return;
        }

        String value = settings.getString(StringDecoder2.decode(new byte[]{}, 103), "");
        if (!TextUtils.isEmpty(value)) {
            settings.edit().putString(StringDecoder.decode(new byte[]{}, 31), "").commit();
        }
    }
}
