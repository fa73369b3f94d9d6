package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The Pangle ad SDK as the vendor SDK reaches it: started when it reports its version.
 */
public class SdkHelper {

    public static boolean isInitialized() {
        return getTTAdManager().getSDKVersion() != null;
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }
}
