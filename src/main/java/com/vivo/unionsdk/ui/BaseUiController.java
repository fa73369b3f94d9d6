package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/** A dialog screen of the SDK shown over UiHostActivity; the host forwards its lifecycle. */
public class BaseUiController {
    public final Activity activity;
    public final Map<String, String> params;

    public BaseUiController(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    public void onShow() {
    }

    public void onCreateDialog() {
    }

    /** True when the back key is kept from the host. */
    public boolean shouldInterceptBack() {
        return false;
    }

    public void onEnd() {
    }

    /** 0: the host stays; 1: the screen is modal over an empty host. */
    public int getMode() {
        return 0;
    }

    public void finish() {
        activity.finish();
    }
}
