// Stand-in for the MSA device-id SDK (com.bun.miitmdid, a vendor AAR not served): this device has
// no id service, so every start answers "not supported" without ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.onSupport(false, null);
    }
}
