package app.util;

import android.os.Looper;

public class MainThreadRunner {

    /**
     * Runs the task inline on the main thread, otherwise posts it there.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.post2(runnable);
        }
    }
}
