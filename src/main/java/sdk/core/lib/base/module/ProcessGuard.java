package sdk.core.lib.base.module;

import app.util.LogUtils;

import android.app.Application;

/** Notes, once at attach, which process of the app the start runs in. */
public final class ProcessGuard {
    public static final ProcessGuard instance = new ProcessGuard();

    private String processName;

    private ProcessGuard() {
    }

    public void init(Application application) {
        if (processName != null) {
            return;
        }
        processName = Application.getProcessName();
        LogUtils.logInfo("ProcessGuard", "start in process " + processName + " of " + application.getPackageName());
    }
}
