package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.Logger;

/**
 * A Runnable whose work (safelyRun) cannot take its thread down: a throwable is logged.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Logger.e(getClass().getName(), "task failed", t);
        }
    }

    public abstract void safelyRun();
}
