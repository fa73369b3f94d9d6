// Stand-in for the device vendor's device-identifier service: this device has none, so no ids.
package com.vivo.unionsdk.open;

import android.content.Context;

public class MiitIds {

    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
