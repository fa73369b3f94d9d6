package com.vivo.unionsdk.dynamic.client.internal;

/** Whether the SDK runs as a plugin client (then the plugin, not the vendor app, verifies accounts). */
public class DynamicPluginManager {
    private static final DynamicPluginManager INSTANCE = new DynamicPluginManager();

    public static DynamicPluginManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return DynamicClient.getInstance().isActive();
    }
}
