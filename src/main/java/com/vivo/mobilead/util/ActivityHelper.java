/*
 * Offers, over the current activity, to open a just-installed app. OK launches the app's launcher
 * intent. Cancel just closes the dialog.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/**
 * Over the current activity, offers to open an app that was just installed from an ad.
 */
public class ActivityHelper {
    private final Activity activity;
    private AlertDialog dialog;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(final String packageName, String label) {
        // A dialog cannot be shown over an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(label)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    // The intent is null when the package has no launcher activity or is not
                    // installed; then OK does nothing.
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    public void dismiss() {
        // Only the last shown dialog is closed. Calling this before show or twice does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
