package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils2;

/**
 * Runs the image loader's result deliveries off the loading thread (ThreadUtils2's dual pool).
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        ThreadUtils2.executeOnDualPool(runnable);
    }
}
