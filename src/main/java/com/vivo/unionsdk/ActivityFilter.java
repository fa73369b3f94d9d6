package com.vivo.unionsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.client.internal.InternalContext;

/** Sorts the activities the SDK sees: the game's launcher activity, the SDK's own screens. */
public class ActivityFilter {

    public static boolean isPrimaryActivity(String className) {
        Context context = InternalContext.getContext();
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch != null && launch.getComponent() != null && className.equals(launch.getComponent().getClassName());
    }

    /** Game activities are allowed; the SDK's own screens are not. */
    public static boolean isAllowed(String className) {
        return !TextUtils.isEmpty(className) && !className.startsWith(ActivityFilter.class.getPackage().getName() + ".");
    }
}
