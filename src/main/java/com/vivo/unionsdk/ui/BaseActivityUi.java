package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/** A page of the SDK drawn inside UiHostActivity; the host forwards its lifecycle. */
public class BaseActivityUi {
    public final Activity activity;
    public final Map<String, String> params;
    public final String packageName;

    public BaseActivityUi(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.packageName = activity.getPackageName();
    }

    public void onCreate() {
        applyOrientation();
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    public void applyOrientation() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
