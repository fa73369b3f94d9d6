/*
 * Detects whether the installed app version differs from the one last saved in PrefsStore, caching
 * the package's version code and name in static fields. getVersionCode loads both once,
 * hasVersionChanged compares them with the stored values, and saveVersionInfo writes the current
 * ones so that a matching check reports no change.
 */
package app.version.check;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.PrefsStore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionChecker {
    public static String versionName = "";
    public static long versionCode = -1L;

    public static boolean hasVersionChanged(Context context) {
        // Reports a change unless both keys exist and both the code and the name match.
        boolean contains = PrefsStore.contains(StringDecoder.decode(new byte[] {}, 35), "");
        boolean changed = true;
        if (contains && PrefsStore.contains(StringDecoder2.decode(new byte[] {}, 44), "")) {
            // Must run before the name comparison, because it is what fills versionName, which
            // stays "" until then.
            long currentCode = getVersionCode(context);
            long savedCode = PrefsStore.getLong(StringDecoder2.decode(new byte[] {}, 68), "", -1L);
            String savedName = PrefsStore.getString(StringDecoder.decode(new byte[] {}, 115), "", "");
            if (currentCode == savedCode && versionName.equals(savedName)) {
                changed = false;
            }
        }
        return changed;
    }

    public static long getVersionCode(Context context) {
        // -1 means not loaded yet; after a lookup failure it stays -1, so the next call tries
        // again.
        if (versionCode == -1L) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long code also holds the major version; older releases have only
                // the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1L;
            }
        }
        return versionCode;
    }

    public static void saveVersionInfo(Context context) {
        // Called first so that versionName is filled before it is saved.
        long code = getVersionCode(context);
        PrefsStore.putLong2(StringDecoder.decode(new byte[] {}, 120), "", code);
        PrefsStore.putString2(StringDecoder.decode(new byte[] {}, 115), "", versionName);
    }
}
