package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delayed ad tasks (the end card's exposure report) under a key, the time the ad was shown:
 * cancel drops a pending task, remove runs it at once (a click comes after its exposure).
 */
public class AdTimer {
    private static final AdTimer INSTANCE = new AdTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static AdTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final SafeRunnable task, long delayMs, AdItem2 adItem) {
        cancel(key);
        final AtomicBoolean done = new AtomicBoolean(false);
        Runnable due = new Runnable() {
            @Override
            public void run() {
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                synchronized (AdTimer.this) {
                    tasks.remove(key);
                }
                task.run();
            }
        };
        tasks.put(key, due);
        handler.postDelayed(due, delayMs);
    }

    public synchronized void cancel(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void remove(long key) {
        Runnable task;
        synchronized (this) {
            task = tasks.remove(key);
        }
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }
}
