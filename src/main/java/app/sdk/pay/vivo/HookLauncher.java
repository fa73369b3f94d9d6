package app.sdk.pay.vivo;

import app.init.SdkManager;

import android.app.Activity;

/** Hooks the pay channel to the game's Activity: the vendor SDK's pages then open over it. */
public class HookLauncher {

    public static void postHook(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getShared().setActivity(activity);
            }
        });
    }
}
