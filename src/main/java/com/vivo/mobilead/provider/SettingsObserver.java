/*
 * Content observer that, on any change to its registered URI, has its manager re-post the request
 * for its slot and key, so the worker refreshes the stored value; with no manager it only logs.
 */
package com.vivo.mobilead.provider;

import app.text.decode.StringDecoder;

import android.database.ContentObserver;

public class SettingsObserver extends ContentObserver {
    private int slot;
    private AdStatsManager owner;
    private String observedKey;

    public SettingsObserver(AdStatsManager manager, int slot, String key) {
        super(null);
        this.owner = manager;
        this.slot = slot;
        this.observedKey = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        AdStatsManager manager = owner;
        if (manager != null) {
            manager.sendMessage(slot, observedKey);
        } else {
            CacheLogger.warn(StringDecoder.decode(new byte[]{}, 206),
                    StringDecoder.decode(new byte[]{}, 196));
        }
    }
}
