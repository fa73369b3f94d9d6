/*
 * Finds the running-process entry whose pid is this process and compares its name with the package
 * name; when the service, the list or a matching entry is absent it answers true, treating the
 * process as the main one.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Tells whether the code runs in the app's main process.
 */
public final class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
