/*
 * Gives static entry points for running work on shared executors and handlers: a four-thread pool,
 * a two-thread pool, a cached pool, a main-thread Handler and a Handler on one background
 * HandlerThread. Each executor or handler lives in its own nested holder class. It is built when
 * that holder's getter is first called and is then shared by every caller; nothing here shuts it
 * down. The run methods pick a target by comparing the caller's Looper with the main Looper.
 */
package com.vivo.mobilead.util.thread;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    /**
     * Extra tasks wait in the pool's unbounded queue instead of starting more threads, so at most
     * four run at once.
     */
    public static void executeInBackground(Runnable runnable) {
        QuadThreadPool.getExecutor().execute(runnable);
    }

    /**
     * The Future lets the caller wait for or cancel the result; the cached pool starts a new
     * thread whenever none is idle, so submissions are never queued.
     */
    public static <T> Future<T> submitCallable(Callable<T> callable) {
        return CachedThreadPool.getExecutor().submit(callable);
    }

    /**
     * Queues like executeInBackground, but at most two tasks run at once.
     */
    public static void executeOnDualPool(Runnable runnable) {
        DualThreadPool.getExecutor().execute(runnable);
    }

    public static void replaceBackgroundDelayed(Runnable runnable, long delay) {
        // Every pending callback and message on the work handler is dropped first. Calling twice
        // within the delay therefore discards the first runnable, and anything else queued on that
        // handler is lost too.
        WorkHandler.getHandler().removeCallbacksAndMessages(null);
        WorkHandler.getHandler().postDelayed(runnable, delay);
    }

    public static void postMainDelayed(Runnable runnable, long delay) {
        // The delay is in milliseconds, as Handler.postDelayed expects.
        MainHandler.getHandler().postDelayed(runnable, delay);
    }

    public static void removeMainRunnable(Runnable runnable) {
        // Removes only pending posts of this exact runnable instance; a run already in progress is
        // not stopped.
        MainHandler.getHandler().removeCallbacks(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns; from any other
        // thread it is only queued, so callers must not assume it has finished.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandler.getHandler().post(runnable);
        }
    }

    public static void runAsyncIfMainThread(Runnable runnable) {
        // This is the inverse of runOnMainThread: work started on the main thread moves to the
        // four-thread pool so the UI thread is not blocked, while any other thread runs it inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            QuadThreadPool.getExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void cancelMainRunnable(Runnable runnable) {
        // Has the same effect as removeMainRunnable.
        MainHandler.getHandler().removeCallbacks(runnable);
    }

    public static class CachedThreadPool {
        /**
         * The cached pool has no thread limit; idle threads are reused.
         */
        private static ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 42)));

        public static ExecutorService getExecutor() {
            return executor;
        }
    }

    public static class MainHandler {
        /**
         * Bound to the main Looper, so everything posted here runs on the UI thread whatever
         * thread posts it.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class WorkHandler {
        private static final HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 92));
        private static Handler handler;

        static {
            // The thread must be started before getLooper is called, because getLooper returns
            // null for a thread that is not alive and otherwise waits until the Looper exists.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class DualThreadPool {
        /**
         * Core and maximum sizes are both two and the queue is unbounded, so the pool never grows
         * past two threads; the 15-second keep-alive only retires threads above core, so both
         * stay.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 69)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    /**
     * 保持4个常驻线程
     */
    public static class QuadThreadPool {
        private static final ThreadPoolExecutor executor;

        static {
            // Core equals maximum and allowCoreThreadTimeOut is not set, so the 15-second
            // keep-alive never retires any of the four threads.
            executor = new ThreadPoolExecutor(4, 4, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                    new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 243)));
        }

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }
}
