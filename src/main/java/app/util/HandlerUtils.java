/*
 * Hands Runnables to one Handler on the main looper, created on first use under the class lock, so
 * they run on the main thread; postDelayedTask and postDelayed2 both delay by the given
 * milliseconds.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class HandlerUtils {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayedTask(Runnable runnable, long delayMillis) {
        postDelayed2(runnable, delayMillis);
    }
}
