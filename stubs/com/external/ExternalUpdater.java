// Stand-in for the app store's updater SDK: opens the store's page of a package, or a download page,
// on the attached Activity; answers false when no app on the device can open it.
package com.external;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ExternalUpdater {
    private static Activity activity;

    public static void attach(Activity host) {
        activity = host;
    }

    public static boolean updateByPackage(String packageName) {
        return open("market://details?id=" + packageName);
    }

    public static boolean updateByHost(String url) {
        return open(url);
    }

    private static boolean open(String uri) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
