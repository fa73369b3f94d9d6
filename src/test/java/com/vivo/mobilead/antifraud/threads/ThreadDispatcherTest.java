/*
 * Checks that ThreadDispatcher.currentSlot answers -1 on a thread the dispatcher did not create.
 * The call runs on a plain thread, and any RuntimeException is stored in its place, so a throw
 * fails the equality instead of vanishing on the other thread. tearDown shuts the dispatcher down
 * after each test.
 */
package com.vivo.mobilead.antifraud.threads;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadDispatcherTest {

    @After
    public void tearDown() {
        ThreadDispatcher.shutdown();
    }

    @Test
    public void aThreadOutsideTheDispatcherHasNoSlot() throws Exception {
        ThreadDispatcher dispatcher = ThreadDispatcher.getInstance();
        AtomicReference<Object> slot = new AtomicReference<>();
        Thread other = new Thread(() -> {
            try {
                slot.set(dispatcher.currentSlot());
            } catch (RuntimeException e) {
                slot.set(e);
            }
        });
        other.start();
        other.join(5000);

        // The -1 is boxed to Integer, so a stored exception, or a null left after the join times
        // out, fails the check.
        assertEquals(-1, slot.get());
    }
}
