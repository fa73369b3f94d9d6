/*
 * Static entry point for reading the "OUID" identifier through ServiceIdClient's shared instance.
 * init must run first: it records whether the service package is installed and marks the SDK as
 * checked, and the other two methods throw a RuntimeException until that flag is set.
 */
package app.identifier;

import android.content.Context;

import app.identifier.service.aidl.ServiceFlags;
import app.identifier.service.aidl.ServiceIdClient;

/**
 * OUID工具类
 */
public class OuidFacade {
    public static boolean isEnabled() {
        if (!ServiceFlags.checked) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return ServiceFlags.enabled;
    }

    /**
     * Uses the application context for the install check, then sets enabled before checked, so
     * isEnabled reports the stored result.
     */
    public static void init(Context context) {
        boolean installed = ServiceIdClient.Holder.INSTANCE.isPackageInstalled(context.getApplicationContext());
        ServiceFlags.enabled = installed;
        ServiceFlags.checked = true;
    }

    public static String getOuid(Context context){
        if (!ServiceFlags.checked) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return ServiceIdClient.Holder.INSTANCE.getIdentifier(context.getApplicationContext(), "OUID");
    }
}
