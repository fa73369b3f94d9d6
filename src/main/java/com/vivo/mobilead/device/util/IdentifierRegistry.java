package com.vivo.mobilead.device.util;

import android.content.Context;

import com.vivo.mobilead.provider.DeviceInfoUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/**
 * Asks the vendor's identifier provider for the OAID off the caller's thread and tells the callback.
 */
public class IdentifierRegistry {

    public static void register(final Context context, final IdentifierCallback callback) {
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String oaid = DeviceInfoUtil.getOaid(context);
                if (oaid != null) {
                    callback.onIdReceived(oaid);
                } else {
                    callback.onError(new IllegalStateException("no OAID"));
                }
            }
        });
    }
}
