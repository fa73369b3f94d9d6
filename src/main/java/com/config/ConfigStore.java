package com.config;

import app.config.xml.ChannelConfig;
import app.init.SdkManager;

/**
 * Online config values (SdkManager's active config); null when the key is not set.
 */
public class ConfigStore {
    public static String getValue(String key) {
        ChannelConfig config = SdkManager.getShared().getActiveConfig();
        return config == null ? null : config.getValue(key, null);
    }
}
