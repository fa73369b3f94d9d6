/*
 * Checks the case where a client load runs past the five-second timeout. The degrade client handed
 * to the callback at the timeout must stay the loader's degrade client after the slow load
 * finishes, and the callback must not run again. A context wrapper blocks getApplicationContext on
 * any thread other than the main one until a latch opens, which holds the worker's load back.
 */
package com.vivo.unionsdk.client;

import static com.vivo.unionsdk.UnionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SdkClientLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLoadThatOutlastsTheTimeoutLeavesTheHandedOverDegradeClient() throws Exception {
        RemoteConfigManager.getInstance().init(app);
        final CountDownLatch slowLoad = new CountDownLatch(1);
        // the worker's load waits until the five-second timeout has handed over its client
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Only non-main threads block here; the main thread must keep running so the
                // timeout can fire.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        slowLoad.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getApplicationContext();
            }
        };
        final SdkClientLoader loader = new SdkClientLoader();
        final List<ISdkClient> handedOver = new ArrayList<>();
        // The callback ignores its arguments and records the loader's degrade client at the moment
        // it is called.
        loader.requestClient(context, (client, source) -> handedOver.add(loader.getDegradeClient()), 1);
        // Advancing the main looper five seconds makes the timeout fire while the worker is still
        // blocked, and exactly one hand-over must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, handedOver.size());

        slowLoad.countDown();
        // waitFor polls for up to five seconds and ends early only if the degrade client changes,
        // which the asserts that follow reject.
        waitFor(() -> loader.getDegradeClient() != handedOver.get(0));
        assertEquals(1, handedOver.size());
        assertSame(handedOver.get(0), loader.getDegradeClient());
    }
}
