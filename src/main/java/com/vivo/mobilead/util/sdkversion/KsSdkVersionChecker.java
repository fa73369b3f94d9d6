/*
 * Returns true only when KsAdSDK.getSDKVersion() exactly equals the string StringDecoder2 builds;
 * a null version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.text.decode.StringDecoder2;

import com.kwad.sdk.api.KsAdSDK;

public class KsSdkVersionChecker {

    public static boolean matchesSdkVersion() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 193).equals(sdkVersion);
    }
}
