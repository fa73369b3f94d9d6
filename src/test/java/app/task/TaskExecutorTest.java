/*
 * Runs real pool threads inside Robolectric, using latches with a five-second limit so a hung task
 * fails the test instead of blocking it. One test checks that executeDelayed waits at least its
 * delay and runs off the main thread. The other starts a TimeSync with no hosts, waits for a
 * marker task queued after it, and then reads the sync state.
 */
package app.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.TimeSync;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void delayedWorkRunsOnAPoolThreadAfterItsDelay() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> thread = new AtomicReference<>();
        long start = System.currentTimeMillis();
        TaskExecutor.getInstance().executeDelayed(() -> {
            thread.set(Thread.currentThread());
            done.countDown();
        }, 200);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The elapsed time comes from the wall clock, so this is only a lower bound of 200 ms and
        // puts no upper limit on the delay.
        assertTrue(System.currentTimeMillis() - start >= 200);
        // The task's thread is compared with the main looper's thread, so work that ran on the
        // main thread would fail here.
        assertNotSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void timeSyncWithoutHostsReportsNoSyncAndKeepsTheDeviceClock() throws Exception {
        TimeSync timeSync = TimeSync.getInstance();
        timeSync.syncTime();
        CountDownLatch after = new CountDownLatch(1);
        // The test waits for this marker task before reading synced, which gives the sync work
        // queued by syncTime a chance to run first.
        TaskExecutor.getInstance().execute(after::countDown);
        assertTrue(after.await(5, TimeUnit.SECONDS));
        assertFalse(timeSync.synced);
        long skew = Math.abs(timeSync.getCurrentDate().getTime() - new Date().getTime());
        // With no sync, getCurrentDate must stay within one second of the device clock, which
        // shows no offset was applied.
        assertTrue(skew < 1000);
    }
}
