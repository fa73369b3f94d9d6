/*
 * Tests EventManager, the event bus singleton, after three tracker plugin classes are loaded by
 * name through its private loadPluginClass. Events, payments and monitored events are handed to
 * the bus. The results show up later rather than on return, so the tests poll Robolectric's log
 * buffer or a synchronized list for up to about three seconds.
 */
package analytics.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ads.sdk.core.StatsFacade;
import app.init.ReportOptions;
import app.init.SdkManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;

/** The tracker bus (the analytics core of the service table) with its tracker plugins loaded by name. */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    private Application app;
    private EventManager bus;

    @Before
    public void setUp() throws Exception {
        app = StateHolderTest.startedApp();
        // User info is saved with empty strings and 0 before StateHolder setup, so each test
        // starts from the same user state.
        SdkManager.getShared().saveUserInfo("", "", 0);
        StateHolder.setup(app, new ReportOptions.Builder().build());
        StateHolder.initModules(app);
        bus = EventManager.getInstance();
        // loadPluginClass is private, so reflection makes it callable. Each of the three class
        // names must load, returning true.
        Method load = EventManager.class.getDeclaredMethod("loadPluginClass", String.class);
        load.setAccessible(true);
        assertTrue((Boolean) load.invoke(bus, "com.bradalix.UmengEventAdapter"));
        assertTrue((Boolean) load.invoke(bus, "com.evtelin.EventTracker"));
        assertTrue((Boolean) load.invoke(bus, "com.evtelin.adapter.TrackingAdapter"));
        // The log is cleared after plugin loading so only output produced by the test itself is
        // matched.
        ShadowLog.clear();
    }

    /**
     * Polls the log of one tag up to 100 times, 30 ms apart (about 3 s), for a line that starts
     * with message and contains every part. The list is copied each round because the log can grow
     * while it is read.
     */
    private static boolean awaitLog(String tag, String message, String... parts) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag(tag))) {
                boolean found = item.msg.startsWith(message);
                for (String part : parts) {
                    found &= item.msg.contains(part);
                }
                if (found) {
                    return true;
                }
            }
            Thread.sleep(30);
        }
        return false;
    }

    /**
     * Reads the private userFlag field of the SdkManager singleton by reflection.
     */
    private static int userFlag() throws Exception {
        Field flag = SdkManager.class.getDeclaredField("userFlag");
        flag.setAccessible(true);
        return flag.getInt(SdkManager.getShared());
    }

    @Test
    public void queuedEventsReachTheTrackersAndTheAttributionResultReachesSdkManager() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("coins", "5");
        bus.event("level_up", params);
        // The first plugin logs the event name followed by its params, so the map entry shows up
        // as coins=5 in that line; a second plugin logs the event under its own tag.
        assertTrue(awaitLog("Umeng", "onEventObject level_up ", "coins=5"));
        assertTrue(awaitLog("Reyun", "event level_up"));
        assertEquals(1, userFlag());
    }

    @Test
    public void payGoesToTheTrackersAsIs() throws Exception {
        // Both pay overloads must reach the tracker with their arguments logged unchanged and in
        // call order, e.g. 6.0 60.0 5.
        bus.pay(6.0, 60.0, 5);
        bus.pay(6.0, "gem", 2, 3.0, 101);
        assertTrue(awaitLog("Umeng", "pay 6.0 60.0 5"));
        assertTrue(awaitLog("Umeng", "pay 6.0 gem 2 3.0 101"));
    }

    @Test
    public void monitoredEventsAreCalledBackOnlyWhenAllowed() throws Exception {
        List<String> calledBack = Collections.synchronizedList(new ArrayList<String>());
        // Only an event whose name is in the registered list is called back; the event named
        // "other" is not. The callback records name + data, so one expected entry is the name
        // followed by the empty map's text.
        bus.registerMonitorEvent(new ArrayList<>(Collections.singletonList("")));
        bus.setAppointEventListener(new StatsFacade.Callback2() {
            @Override
            public void onEvent(String name, HashMap<String, String> data) {
                calledBack.add(name + data);
            }
        });
        bus.event("other", new HashMap<String, String>());
        bus.event("", new HashMap<String, String>());
        // Waits up to 100 × 30 ms for the first callback before comparing the list.
        for (int i = 0; i < 100 && calledBack.isEmpty(); i++) {
            Thread.sleep(30);
        }
        assertEquals(Collections.singletonList("{}"), calledBack);
    }
}
