package app.message;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.init.SdkManager;

/**
 * Hands the ad views the app's context, its current Activity and the Application, as the
 * SDK core ({@link SdkManager}) tracks them.
 */
public class HookChecker {
    private static final HookChecker instance = new HookChecker();

    public static HookChecker getInstance() {
        return instance;
    }

    public Context getContext() {
        return SdkManager.getShared().getContext();
    }

    public Activity getActivity() {
        return SdkManager.getShared().getCurrentActivity();
    }

    public Application getApplication() {
        return SdkManager.getShared().getApplication();
    }
}
