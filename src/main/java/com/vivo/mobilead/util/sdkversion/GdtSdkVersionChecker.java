/*
 * Returns true only when SDKStatus.getSDKVersion() equals, exactly and case-sensitively, the
 * string StringDecoder builds; a null version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.text.decode.StringDecoder;

import com.qq.e.comm.managers.status.SDKStatus;

public class GdtSdkVersionChecker {

    public static boolean matchesSdkVersion() {
        String sdkVersion = SDKStatus.getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 49).equals(sdkVersion);
    }
}
