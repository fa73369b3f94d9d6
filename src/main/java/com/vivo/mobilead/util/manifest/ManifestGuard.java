/*
 * Lazily created singleton that runs the manifest checks in a fixed order: permissions through
 * ManifestChecker, then one required activity, then an integer meta-data value. Each step throws
 * IllegalStateException on failure, so verify stops at the first problem and the later checks
 * never run.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.util.Logger;

public class ManifestGuard {

    /**
     * volatile is needed for double-checked locking, so other threads see a fully constructed
     * instance.
     */
    private static volatile ManifestGuard instance;

    private ManifestGuard() {
    }

    public static ManifestGuard getInstance() {
        if (instance == null) {
            synchronized (ManifestGuard.class) {
                // This second check inside the lock stops two threads that both passed the outer
                // check from creating two instances.
                if (instance == null) {
                    instance = new ManifestGuard();
                }
            }
        }
        return instance;
    }

    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    public void verify(Context context) {
        checkPermissions(context);

        // The result is ignored because checkActivityExists either returns true or throws.
        checkActivityDeclared(context);

        checkMetaData(context);
    }

    public boolean checkActivityDeclared(Context context) {
        return ManifestChecker.checkActivityExists(context, StringDecoder2.decode(new byte[]{}, 35));
    }

    private void checkMetaData(Context context) {
        boolean flag = false;
        int metaValue = -1;
        try {
            // metaData is null when the application declares no meta-data. getInt then throws, the
            // exception is caught below, and the check is skipped.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An absent key yields the default 0, which fails the comparison below.
            metaValue = bundle.getInt(StringDecoder.decode(new byte[]{}, 230), 0);
            Logger.log(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 70) + metaValue);
        } catch (Exception e) {
            // flag records that the value could not be read, and in that case the method returns
            // without throwing.
            flag = true;
            Logger.log(StringDecoder.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 30));
        }
        if (!flag) {
            // Only exactly 6151 passes; any other value, including the default 0, throws.
            if (metaValue != 6151) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 248));
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 193));
            }
        }
    }
}
