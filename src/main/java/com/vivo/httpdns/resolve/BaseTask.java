package com.vivo.httpdns.resolve;

/**
 * A named unit of background work; the thread carries the task's name while it runs.
 */
public abstract class BaseTask implements Runnable {
    protected final String name;

    public BaseTask(String format, Object[] args) {
        this.name = String.format(format, args);
    }

    public abstract void runTask();

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            runTask();
        } finally {
            thread.setName(oldName);
        }
    }
}
