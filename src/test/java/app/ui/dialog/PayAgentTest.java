/*
 * Drives PayAgent with stub channels that record "type:state" for each order they receive. Each
 * test resets the static agent so getAgent builds a fresh one with two channels, types 1 and 107.
 * The tests check how an order picks its channel, how type numbers map, and that activity resumes
 * and game exit reach the channels and the exit callback.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.o.oooo.pay.BasePay;

import sdk.core.lib.app.entry.StateHolderTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayAgentTest {
    /**
     * Shared by every Channel, so one list shows which channel took each order and in what order.
     */
    private final List<String> paid = new ArrayList<>();
    private PayAgent agent;

    /**
     * Inner class so pay can write to the test's list. getPayType returns the number given to the
     * constructor.
     */
    private class Channel extends BasePay {
        final int type;

        Channel(int type) {
            this.type = type;
        }

        @Override
        public int getPayType() {
            return type;
        }

        @Override
        public void pay(Activity activity, PayParams params) {
            paid.add(type + ":" + params.getState());
        }
    }

    @Before
    public void setUp() {
        StateHolderTest.startedApp();
        Robolectric.buildActivity(Activity.class).setup();
        // Clearing the static instance makes getAgent build a new agent, so channels and settings
        // from an earlier test are gone.
        PayAgent.agent = null;
        agent = PayAgent.getAgent();
        agent.channels.add(new Channel(1));
        agent.channels.add(new Channel(107));
    }

    @Test
    public void anOrderGoesToTheChosenTypeElseTheDefaultElseTheFirstChannel() {
        PayParams order = new PayParams();
        order.setState(600);

        // Trace: with nothing chosen the first channel, 1, is used; after setDefaultPayType(107)
        // the default 107 wins; after setPayType(1) the chosen 1 wins over the default.
        agent.processPayOrder(order);
        agent.setDefaultPayType(107);
        agent.processPayOrder(order);
        agent.setPayType(1);
        agent.processPayOrder(order);

        assertEquals("[1:600, 107:600, 1:600]", paid.toString());
        assertEquals(107, agent.mapToPayType(1));
        // With these settings both 1 and 5 map to 107.
        assertEquals(107, agent.mapToPayType(5));
    }

    @Test
    public void aResumedActivityReachesTheChannelsAndExitRunsTheChannelsAction() {
        final List<Object> events = new ArrayList<>();
        agent.channels.clear();
        // The test clears the listener to show that a null listener does not stop resume and exit
        // from running.
        agent.setPayListener(null);
        BasePay channel = new Channel(3) {
            @Override
            public void onResume(Activity activity) {
                events.add(activity);
            }
        };
        agent.channels.add(channel);
        agent.setExitCallback(new Runnable() {
            @Override
            public void run() {
                events.add("exit");
            }
        });

        // Only building the activity to resumed is done here, and that alone delivers onResume,
        // with that activity, to the channel.
        Activity resumed = Robolectric.buildActivity(Activity.class).setup().get();
        // onGameExit runs the exit Runnable after the resume event, which is why "exit" is the
        // second entry.
        agent.onGameExit();

        assertSame(resumed, events.get(0));
        assertEquals("exit", events.get(1));
    }
}
