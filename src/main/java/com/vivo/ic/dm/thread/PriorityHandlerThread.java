/*
 * Builds HandlerThreads with an Android process priority. The one-argument constructor reads the
 * shared PriorityThread.highPriority flag and logs it with the name. It picks
 * THREAD_PRIORITY_BACKGROUND when the flag is set and THREAD_PRIORITY_DEFAULT otherwise. The
 * two-argument constructor passes its priority straight through.
 */
package com.vivo.ic.dm.thread;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

public class PriorityHandlerThread extends HandlerThread {

    private static final String LOG_TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, isHighPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The flag is read when the thread is constructed, so a later change does not affect threads
     * already built.
     */
    private static boolean isHighPriority(String name) {
        boolean hight = PriorityThread.highPriority;
        VLog.d(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 9) + hight + StringDecoder.decode(new byte[]{}, 85) + name);
        return hight;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

}
