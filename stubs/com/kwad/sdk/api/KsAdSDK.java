// Stand-in for another ad network's SDK (com.kwad, not linked into this app): the version query
// the vendor ad SDK's version check makes. With no such SDK here it reports no version.
package com.kwad.sdk.api;

public class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }
}
