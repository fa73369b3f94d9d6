/*
 * Checks at runtime that the app's own manifest declares what the caller needs: an activity that
 * resolves inside the app's package, and each permission in PermissionList. checkActivityExists
 * asks PackageManager to resolve an explicit intent. checkPermissions walks the list and uses
 * hasRequestedPermission to read the requested permissions from the package info. A missing
 * declaration throws IllegalStateException. On Android 6.0 and later, a permission that is
 * declared but not yet granted is only logged.
 */
package com.vivo.mobilead.util.manifest;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.Logger;

public class ManifestChecker {

    private static String TAG = "CheckManifestUtils";

    /**
     * 为了检查是否有activity 配置
     */
    public static boolean checkActivityExists(Context cxt, String activityName) {
        Intent intent = new Intent();
        PackageManager packageManager = cxt.getPackageManager();
        intent.setClassName(cxt.getPackageName(), activityName);
        // With flags 0, this returns null when no activity in this package matches the explicit
        // component name.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            Log.i(TAG, activityName + StringDecoder.decode(new byte[]{}, 123));
            // A failure throws instead of returning false, so any call that returns yields true.
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 110) + activityName + StringDecoder2.decode(new byte[]{}, 123));
        }
        return true;
    }

    /**
     * 检查权限
     */
    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String order = context.getPackageName();
        // When the list is empty the loop runs zero times and the method returns without checking
        // anything.
        for (String perm : PermissionList.permissions) {
            if (!hasRequestedPermission(perm, context)) {
                Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 167));
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 250) + perm + StringDecoder.decode(new byte[]{}, 242));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm.checkPermission(perm, order) == PackageManager.PERMISSION_DENIED) {
                // Runtime denial is reported only through the log and never stops the caller.
                Logger.log(TAG, StringDecoder.decode(new byte[]{}, 43) + perm);
            }
        }
    }

    /**
     * Matching uses exact, case-sensitive String.equals. Any exception, such as
     * NameNotFoundException, is printed and reported as false.
     */
    public static boolean hasRequestedPermission(String permission, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions, which also
            // leads to false.
            String permissions[] = pi.requestedPermissions;
            if (permissions != null) {
                for (String aPermission : permissions) {
                    if (aPermission.equals(permission)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
