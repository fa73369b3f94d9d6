package com.vivo.ic.dm.thread;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

/**
 * A Handler that is run in a dedicated thread and quits when idle.
 */
public class IdleQuitHandler extends Handler {

    private static final String LOG_TAG = null;

    private static final int IDLE_TIMEOUT_MS = 10 * 1000;
    private static final int WATCHDOG_WHAT = -27;

    /**
     * Name of the associated thread.
     */
    private final String threadName;

    /**
     * True if the handler has quitted the thread or it is about to quit.
     */
    private boolean quitting = false;

    /**
     * The latest time in {@link SystemClock#uptimeMillis} at which a message other than the
     * watchdog was scheduled.
     */
    private long lastScheduledTime = -1;

    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;

        logMessage(StringDecoder2.decode(new byte[]{}, 101));
    }

    private void scheduleWatchdog() {
        if (quitting) {
            return;
        }

        final long idleTimeMs = SystemClock.uptimeMillis() - lastScheduledTime;
        logMessage(StringDecoder2.decode(new byte[]{}, 232) + idleTimeMs + StringDecoder2.decode(new byte[]{}, 37));
        // Only arm the watchdog once no message is pending in the future
        if (idleTimeMs >= 0) {
            removeMessages(WATCHDOG_WHAT);
            sendEmptyMessageDelayed(WATCHDOG_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (DEBUG) {
            logMessage(StringDecoder2.decode(new byte[]{}, 200) + msg.what);
        }
        super.dispatchMessage(msg);
        scheduleWatchdog();
    }

    @Override
    public void handleMessage(Message msg) {
        if (DEBUG) {
            logMessage(StringDecoder2.decode(new byte[]{}, 5) + msg.what);
        }

        if (msg.what == WATCHDOG_WHAT) {
            synchronized (ThreadManager.getInstance()) {
                // A message posted after the watchdog was taken keeps the thread alive
                if (SystemClock.uptimeMillis() - lastScheduledTime < IDLE_TIMEOUT_MS) {
                    return;
                }
                ThreadManager.getInstance().quitHandler(threadName);
            }
            removeMessages(WATCHDOG_WHAT);
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (DEBUG) {
            logMessage(StringDecoder.decode(new byte[]{}, 74) + msg.what);
        }

        if (msg.what != WATCHDOG_WHAT && lastScheduledTime < uptimeMillis) {
            lastScheduledTime = uptimeMillis;
            removeMessages(WATCHDOG_WHAT);
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void logMessage(String msg) {
        msg = threadName + StringDecoder2.decode(new byte[]{}, 210) + msg;

        VLog.d(StringDecoder.decode(new byte[]{}, 199), msg);
    }

    private static final boolean DEBUG = true;
}
