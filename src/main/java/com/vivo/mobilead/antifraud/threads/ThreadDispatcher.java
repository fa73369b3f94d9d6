/*
 * Runs Runnables on a fixed set of Handler threads addressed by integer slot. A lazily built
 * singleton starts one HandlerThread for each of slots 1, 2, 4, 6 and 7 and maps slot 3 to the
 * main looper. Callers post to a slot through postTask or its two wrappers, and can ask which slot
 * the current thread belongs to. shutdown quits the worker loopers and drops the singleton, so a
 * later getInstance starts new threads.
 */
package com.vivo.mobilead.antifraud.threads;

import app.text.decode.StringDecoder;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ThreadDispatcher {
    private static final int SLOT_ONE = 1;
    private static final int SLOT_TWO = 2;
    private static final int SLOT_FOUR = 4;
    private static final int SLOT_SIX = 6;
    private static final int SLOT_SEVEN = 7;
    private static final int MAIN_SLOT = 3;
    private static ThreadDispatcher instance = null;
    /**
     * Maps each looper thread's id to its slot, which lets currentSlot recognise dispatcher
     * threads.
     */
    private Map<Long, Integer> thread2Index;

    private SparseArray<Handler> runnableList;
    private static final int[] TASK_SLOTS = {SLOT_ONE, SLOT_TWO, SLOT_FOUR, SLOT_SIX, SLOT_SEVEN};

    private ThreadDispatcher() {
        thread2Index = new HashMap<Long, Integer>();
        runnableList = new SparseArray<Handler>();
        for (int index : TASK_SLOTS) {
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 85) + index);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            // getLooper blocks until the just-started thread has prepared its looper, so its
            // thread id is available here.
            thread2Index.put(handlerThread.getLooper().getThread().getId(), index);
            runnableList.put(index, handler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        thread2Index.put(mainHandler.getLooper().getThread().getId(), MAIN_SLOT);
        runnableList.put(MAIN_SLOT, mainHandler);
    }

    private int slotAt(long threadId) {
        Integer slot = thread2Index.get(threadId);
        return slot == null ? -1 : slot;
    }

    public static synchronized void shutdown() {
        if (instance == null) return;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (Map.Entry<Long, Integer> entry : instance.thread2Index.entrySet()) {
            long threadId = entry.getKey();
            int slot = entry.getValue();

            // The main looper is skipped because Android does not allow the main thread's looper
            // to quit.
            if (threadId != mainHandler.getLooper().getThread().getId()) {
                Handler handler = instance.handlerFor(slot);
                handler.removeCallbacksAndMessages(null);
                // quitSafely, available from API 18, still delivers messages that are already due.
                // Older versions fall back to quit, which drops everything pending.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
        }
        instance.thread2Index.clear();
        instance.runnableList.clear();
        instance = null;
    }

    public static ThreadDispatcher getInstance() {
        synchronized (ThreadDispatcher.class) {
            if (instance == null) {
                synchronized (ThreadDispatcher.class) {
                    if (instance == null) {
                        instance = new ThreadDispatcher();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns -1 when called from any thread that is neither one of the slot threads nor the main
     * thread.
     */
    public final int currentSlot() {
        Integer slot = thread2Index.get(Thread.currentThread().getId());
        return slot == null ? -1 : slot;
    }

    public final Handler handlerFor(int slot) {
        return runnableList.get(slot);
    }

    public final void post(Runnable runnable, int slot) {
        postTask(runnable, slot, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int slot, long delayMillis, boolean ccombined) {
        postTask(runnable, slot, false, delayMillis, ccombined);
    }

    public final void postTask(Runnable runnable, int slot, boolean endOfQueue, long delayMillis, boolean ccombined) {
        Handler handler = handlerFor(slot);
        // Posts to a slot with no handler, such as 5, are silently dropped.
        if (handler == null) return;
        if (ccombined) {
            //acodiar la tarea actual si existe una igual que no se ha ejecutado
            handler.removeCallbacks(runnable);
        }
        // When endOfQueue is true, the runnable is placed at the front of the queue and
        // delayMillis is ignored.
        if (endOfQueue) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
