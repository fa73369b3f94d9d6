package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.PreferenceCache;

/**
 * The ad SDK's settings as its server config left them in the SDK's preferences.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        String value = PreferenceCache.getInstance().get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The IMEI the server config gives for devices whose own cannot be read. */
    public String getDefaultImei() {
        return PreferenceCache.getInstance().get("defaultImei");
    }

    /** 1 when requests may resolve their host through HTTP-DNS. */
    public int getHttpDnsSwitch() {
        return getInt("httpDnsSwitch", 0);
    }
}
