package guard.runtime.check.state;

import app.config.xml.ChannelConfig;
import app.init.SdkManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/** The account check of the pay channel: whether it is on, and ending the game when the player refuses it. */
public class AppGuard {
    /** Channel config setting: "true" makes the player log in with the vendor account to play. */
    public static final String KEY_ACCOUNT_CHECK = "account_check";

    public static boolean checkHookEnabled() {
        ChannelConfig config = SdkManager.getShared().getActiveConfig();
        return config != null && Boolean.parseBoolean(config.getValue(KEY_ACCOUNT_CHECK, "false"));
    }

    /** Finishes the Activity's task and kills the app's processes, this one last. */
    public static void killAppProcesses(Activity activity) {
        Context context = SdkManager.getShared().getContext();
        if (activity != null) {
            activity.finishAffinity();
            context = activity;
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                }
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
