/*
 * Checks, on Robolectric's paused main looper, that an adapter given a load delay of two seconds
 * leaves a request untouched for the first second and dispatches it once the second second has
 * passed.
 */
package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

    @Test
    public void aConfiguredLoadDelayWaitsOnceThenDispatches() {
        // Anonymous adapter with an empty checkAD and a fixed name, so only the delay and dispatch
        // logic of the base is exercised.
        AdAdapter adapter = new AdAdapter() {
            @Override
            public void checkAD(AdRequest adRequest) {
            }

            @Override
            public String getName() {
                return "test";
            }
        };
        adapter.setDelayLoadAdTime(2);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_ID, "71");
        AdRequest request = new AdRequest(params);
        adapter.loadAD(request);
        // One second in, 1 < 2, so the delayed load has not run yet and the request still reads
        // STATE_NONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AdRequest.STATE_NONE, request.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // dispatched: no agent takes a type that reads "", so the request fails
        assertEquals(AdRequest.STATE_FAILED, request.getState());
    }
}
