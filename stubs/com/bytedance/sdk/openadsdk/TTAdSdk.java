// Stand-in for another ad network's SDK (com.bytedance, not linked into this app): the ad manager
// whose version the vendor ad SDK's version check reads.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
