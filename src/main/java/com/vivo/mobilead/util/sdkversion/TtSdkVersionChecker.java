/*
 * Returns true only when the ad manager's getSDKVersion() exactly equals the string StringDecoder
 * builds; a null version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.text.decode.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkVersionChecker {

    public static boolean matchesSdkVersion() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 154).equals(sdkVersion);
    }
}
