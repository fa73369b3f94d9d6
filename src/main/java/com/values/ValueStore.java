package com.values;

import app.config.xml.ChannelConfig;
import app.init.SdkManager;

/**
 * Values of the channel config (SdkManager's active XML config), "" when there is none.
 */
public class ValueStore {
    public static String fetchValue(String key) {
        ChannelConfig config = SdkManager.getShared().getActiveConfig();
        return config == null ? "" : config.getValue(key, "");
    }
}
