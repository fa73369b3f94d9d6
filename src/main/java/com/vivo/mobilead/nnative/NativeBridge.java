package com.vivo.mobilead.nnative;

import com.vivo.mobilead.util.VOpenLog;

/** Hears the ad pages' events for the native ad module. */
public class NativeBridge {

    /** An ad page showed its ad. */
    public static void onAdShown() {
        VOpenLog.d("NativeBridge", "ad shown");
    }
}
