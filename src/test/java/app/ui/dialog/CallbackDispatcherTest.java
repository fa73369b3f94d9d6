/*
 * Covers two singletons. CallbackDispatcher turns a CodedValue into a success or failure call on
 * each registered ResultListener. MessageDispatcher posts work and messages onto the main looper,
 * which the test advances by hand. The calls list records each callback in the order it arrives,
 * and the shared listener list is cleared after each test so registrations do not leak between
 * tests.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.api.client.result.listener.callback.ResultListener;
import app.message.MessageDispatcher;
import app.model.CodedValue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    /**
     * Successes are recorded as "success" and failures as "code:message", so one list shows both
     * the kind and the order of each call.
     */
    private final List<String> calls = new ArrayList<>();
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onFailure(int code, String message) {
            calls.add(code + ":" + message);
        }
    };

    @After
    public void tearDown() {
        // The dispatcher is a process-wide instance, so a listener left here would also receive
        // the next test's notifications.
        CallbackDispatcher.getInstance().listeners.clear();
    }

    @Test
    public void codesZeroAndTwoAreSuccessOthersFailWithTheText() {
        CallbackDispatcher.getInstance().listeners.add(listener);

        CallbackDispatcher.getInstance().notifyListeners(new CodedValue("login", 0));
        CallbackDispatcher.getInstance().notifyListeners(new CodedValue("no check", 2));
        CallbackDispatcher.getInstance().notifyListeners(new CodedValue("logout", 1));
        // A null value produces no call at all, which is why four notifies give three entries.
        CallbackDispatcher.getInstance().notifyListeners(null);

        assertEquals(3, calls.size());
        assertEquals("success", calls.get(0));
        assertEquals("success", calls.get(1));
        // A failing value reaches the listener as -1 with the value's text, not with its own code
        // of 1.
        assertEquals("-1:logout", calls.get(2));
    }

    @Test
    public void theMessageDispatcherRunsPostsOnTheMainLooperAfterTheirDelay() {
        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other");
            }
        }, 15000L);

        // Fourteen of the fifteen seconds pass with the runnable still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The runnable ran after the full delay, and it ran on the main looper.
        assertEquals("main", calls.get(0));
    }

    @Test
    public void theMessageDispatcherHandlesAMessageWithNoListener() {
        // No listener has been registered, so handling what 1 asks for must neither fail nor add
        // one.
        MessageDispatcher.getInstance().sendEmptyMessage(1);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageDispatcher.getInstance().listenerCount());
    }
}
