/*
 * A Thread whose constructors all pass straight to Thread. When the static highPriority flag is
 * set, run lowers the thread to THREAD_PRIORITY_BACKGROUND before running its target.
 */
package com.vivo.ic.dm.thread;

import app.text.decode.StringDecoder;

import android.os.Process;

import com.vivo.ic.VLog;

public class PriorityThread extends Thread {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 155);

    /**
     * This is mutable global state read by PriorityHandlerThread and by each run. Changing it only
     * affects threads constructed or started afterwards.
     */
    public static boolean highPriority;

    public PriorityThread() {

    }

    @Override
    public void run() {
        // setThreadPriority acts on the calling thread, which is why it is done here on the new
        // thread rather than in a constructor.
        if (highPriority) {
            // A failure is only logged, and the target still runs at its inherited priority.
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                VLog.i(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 231) + e.getMessage());
            }
        }
        super.run();
    }

    public PriorityThread(Runnable r) {
        super(r);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable r, String name) {
        super(r, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

}
