/*
 * Checks ThreadManager's two ways of running work. post runs a task on a HandlerThread with the
 * given name and reuses that thread while it is alive. Once its looper has been idle long enough
 * the thread quits, and the same name then gets a new thread. execute runs work on a pool whose
 * threads are PriorityThread instances. runOn posts a task and returns the thread it ran on.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    private static Thread runOn(String name) throws InterruptedException {
        AtomicReference<Thread> thread = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The latch waits up to 5 s for the task, and the AtomicReference carries the running
        // thread back to the test thread.
        ThreadManager.getInstance().post(() -> {
            thread.set(Thread.currentThread());
            done.countDown();
        }, name);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return thread.get();
    }

    @Test
    public void namedThreadRunsPostedWorkAndQuitsWhenIdle() throws Exception {
        Thread first = runOn("probe");
        assertEquals("probe", first.getName());
        assertTrue(first.isAlive());
        // A second post under the same name lands on the same thread.
        assertEquals(first, runOn("probe"));

        // Advances the thread's looper clock by 11 seconds with no work queued, enough for the
        // thread to quit.
        shadowOf(((HandlerThread) first).getLooper()).idleFor(Duration.ofSeconds(11));
        // join waits up to 5 s for the quit to finish.
        first.join(5000);

        assertFalse(first.isAlive());
        // A post after the quit creates a new thread for the same name.
        assertNotSame(first, runOn("probe"));
    }

    @Test
    public void executeRunsOnThePool() throws Exception {
        AtomicReference<Thread> thread = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.getInstance().execute(() -> {
            thread.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Pool threads are expected to be PriorityThread instances.
        assertTrue(thread.get() instanceof PriorityThread);
    }
}
