package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Background work of the caches and the image loader, on ThreadUtils2's pools.
 */
public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ThreadUtils2.executeInBackground(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return ThreadUtils2.submitCallable(callable);
    }
}
