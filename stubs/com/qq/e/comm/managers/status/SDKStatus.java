// Stand-in for another ad network's SDK (com.qq.e, not linked into this app): the version query
// the vendor ad SDK's version check makes. With no such SDK here it reports no version.
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getSDKVersion() {
        return null;
    }
}
