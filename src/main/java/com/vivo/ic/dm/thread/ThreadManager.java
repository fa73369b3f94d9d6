/*
 * A lazily created singleton that offers a shared thread pool plus named serial queues. Each queue
 * name gets its own PriorityHandlerThread driven by an IdleQuitHandler. Queues are created on
 * first post and kept in a map until the handler's idle watchdog calls quitHandler. quitHandler
 * removes the entry and stops the looper, so the next post to that name starts a fresh thread. The
 * posting and quitting methods synchronize on this instance, the same lock the watchdog holds, so
 * a post cannot interleave with a quit.
 */
package com.vivo.ic.dm.thread;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;

    /**
     * Core thread count, once created, will not be recovered unless allowCoreThreadTimeOut
     */
    private static final int CORE_POOL_SIZE = 4;
    /**
     * Maximum number of threads (worker threads)
     */
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    /**
     * Keep-alive time in seconds of idle threads
     */
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static ThreadManager instance;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The counter is static and atomic, so pool threads get distinct suffixes starting at 1.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, StringDecoder2.decode(new byte[]{}, 146) + threadNumber.getAndIncrement());
        }
    };

    private final ConcurrentHashMap<String, IdleQuitHandler> handlers =
            new ConcurrentHashMap<String, IdleQuitHandler>();

    /**
     * Common thread pool
     */
    private final ExecutorService EXECUTOR;

    private static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, 231);

    public synchronized static ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }

        return instance;
    }

    private ThreadManager() {
        // A SynchronousQueue holds no tasks, and the maximum size is effectively unbounded. So
        // each execute hands off to an idle worker or creates a new one. Example: six concurrent
        // long tasks produce six threads. After 10 idle seconds all of them exit, including the
        // four core threads, because of core timeout.
        BlockingQueue<Runnable> blockingQueue = new SynchronousQueue<Runnable>();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                blockingQueue,
                threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        EXECUTOR = threadPoolExecutor;
    }

    public ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /**
     * Callers already hold this instance's lock. Example: two posts to "io" create one thread, and
     * the second post reuses its handler.
     */
    private synchronized Handler getOrCreateHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            VLog.d(StringDecoder.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 223) + name);
            HandlerThread thread = new PriorityHandlerThread(name);
            thread.start();

            IdleQuitHandler idleHandler = new IdleQuitHandler(name, thread.getLooper());
            handlers.put(name, idleHandler);

            return idleHandler;
        } else {
            return handler;
        }
    }

    public synchronized void quitHandler(String name) {
        // quit discards messages still pending on that looper. An unknown name only logs.
        VLog.d(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 247) + name);
        Handler handler = handlers.remove(name);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post(Runnable r, String name) {
        Handler h = getOrCreateHandler(name);
        h.post(r);
    }
    public synchronized void postDelayed(Runnable r, String name, long delayMillis) {
        Handler h = getOrCreateHandler(name);
        h.postDelayed(r, delayMillis);
    }

    public synchronized void postMessage(Runnable r, String name, int what) {
        Handler h = getOrCreateHandler(name);
        // Only the pending messages with this what on this named handler are removed, so only the
        // newest Runnable for that what stays queued.
        h.removeMessages(what);
        Message message = Message.obtain(h, r);
        message.what = what;
        message.sendToTarget();
    }

    public synchronized void postMessageDelayed(Runnable r, String name, int what, long delayMillis) {
        Handler h = getOrCreateHandler(name);
        // Same replacement as postMessage, with the new message delayed by delayMillis.
        h.removeMessages(what);
        Message message = Message.obtain(h, r);
        message.what = what;
        h.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Not synchronized, since the pool is independent of the named handlers.
     */
    public void execute(Runnable r) {
        EXECUTOR.execute(r);
    }

}
