/*
 * Gives the tests a polling wait that keeps the Robolectric main looper running between checks.
 */
package com.vivo.unionsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper while the SDK's worker threads finish. */
public final class UnionTestSupport {

    private UnionTestSupport() {
    }

    /**
     * Polls for up to five seconds, idling the looper and sleeping 20 ms between checks. It
     * returns without failing on timeout, so callers must assert afterwards.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
