/*
 * Runs work on a single process-wide HandlerThread whose Handler is built during class
 * initialization. Runnables posted from other threads are queued on that thread, optionally
 * delayed. A post made from the worker thread itself runs immediately instead. postReplacing drops
 * any pending message with the same what before sending, so only the newest one stays queued.
 */
package com.vivo.ic.dm.thread;

import app.text.decode.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 * Allows to defer execution to a background thread
 */
public class BackgroundExecutor {
    public interface Callback2{

        void onResult(Object object);
        
    }
    
    private static HandlerThread thread = new PriorityHandlerThread(StringDecoder2.decode(new byte[]{}, 250));
    static {
    	thread.start();
    }
    /**
     * Static initializers run in textual order, so the thread is already started here. An
     * unstarted HandlerThread would give a null looper.
     */
    private static Handler handler = new Handler(thread.getLooper());

    /**
     * Example: two calls with what 3 made before the first one runs leave only the second Runnable
     * queued.
     */
    public static void postReplacing(int what, Runnable r) {
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }

    public static void post(Runnable r) {
        postDelayedWithPriority(r, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayedWithPriority(r, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable r, long delaytime, int priority) {
        // The Java priority (1 to 10) is applied to the shared thread on every call, so the latest
        // caller's value holds for all queued tasks.
        thread.setPriority(priority);
        
        // Runs inline when already on the background thread
        if (thread.getThreadId() == Process.myTid()) {
        	// The delay is ignored on this path.
        	r.run();
        } else {
        	handler.postDelayed(r, delaytime);
		}
    }

    public static void cancel(Runnable r) {
    	// Only removes posts of this exact Runnable instance that have not yet run.
    	handler.removeCallbacks(r);
    }
}
