// Stand-in for another ad network's ad manager (com.bytedance, not linked into this app):
// with no such SDK here it reports no version.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    public String getSDKVersion() {
        return null;
    }
}
