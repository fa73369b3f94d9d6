/*
 * Holds what is kept for one activity-like manifest component: the name passed to ManifestItem, a
 * theme, a launch mode and its intent filters; PackageInfoReader fills one per parsed activity or
 * receiver.
 */
package com.vivo.unionsdk.component;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityEntry extends ManifestItem {

    /**
     * Only grows through addIntentFilter, but getIntentFilters returns this same list object, so a
     * caller's changes show up here.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
    private int theme;
    private int launchMode;

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 196) + getName() + StringDecoder.decode(new byte[]{}, 119) +  intentFilters + StringDecoder2.decode(new byte[]{}, 91);
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        // Null filters are dropped rather than stored.
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
