/*
 * Builds the analytics hub the way app start-up does, then loads one plugin by class name through
 * the private loadPlugin method. The first test checks that hub calls reach that plugin, seen
 * through the log lines it writes, and that events also reach the session tracker's listener. The
 * second test walks pay calls through the mapping from pay type to the source number the plugin
 * logs.
 */
package com.talmetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import ads.sdk.core.SessionTrackerImpl;
import app.init.ReportOptions;
import app.remote.config2.SessionEventListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;

/** The analytics hub as the start builds it (module three), with the Umeng plugin loaded by name. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    private Application app;
    private AnalyticsManager hub;

    @Before
    public void setUp() throws Exception {
        app = StateHolderTest.startedApp();
        StateHolder.setup(app, new ReportOptions.Builder().build());
        StateHolder.initModules(app);
        hub = AnalyticsManager.getInstance();
        // loadPlugin is private, so reflection with setAccessible is used to call it with the
        // plugin's class name and the Application.
        Method load = AnalyticsManager.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        load.setAccessible(true);
        load.invoke(hub, "com.calsario.adapter.impl.UmengAdapter", app);
        // Logs written during start-up are cleared, so the asserts only see lines from the calls
        // each test makes.
        ShadowLog.clear();
    }

    private static boolean umengLogged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            // A prefix match is used because a logged line can run on past the part the test
            // checks, as with "preInit ".
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void callsFanOutToThePluginsAndEventsReachTheTrackerBus() {
        List<String> behaviour = new ArrayList<>();
        // This listener records the event names sent to the session tracker, and level_up must
        // appear there as well as in the plugin's log.
        SessionTrackerImpl.getSessionTracker().setEventData(new SessionEventListener() {
            @Override
            public void onEvent(String event) {
                behaviour.add(event);
            }
        });
        hub.applicationOnCreate(app);
        hub.startLevel("3");
        hub.profileSignIn("wx", "u1");
        hub.onPageStart("shop");
        HashMap<String, String> params = new HashMap<>();
        params.put("coins", "5");
        hub.event(app, "level_up", params);

        assertTrue(umengLogged("preInit "));
        assertTrue(umengLogged("startLevel 3"));
        assertTrue(umengLogged("onProfileSignIn wx u1"));
        assertTrue(umengLogged("onPageStart shop"));
        assertTrue(umengLogged("onEventObject level_up {coins=5}"));
        assertTrue(behaviour.contains("level_up"));
    }

    @Test
    public void payTypesAreMappedToUmengSources() {
        // Each pair is {pay type, expected logged source}: 5 gives 25, 29 gives 49, 100 gives 50
        // and 149 gives 99, while 150, 0 and 30 all give 1.
        int[][] cases = {{5, 25}, {29, 49}, {100, 50}, {149, 99}, {150, 1}, {0, 1}, {30, 1}};
        for (int[] c : cases) {
            hub.pay(6.0, 60.0, c[0]);
            assertTrue("source " + c[0], umengLogged("pay 6.0 60.0 " + c[1]));
            // The log is cleared after each case so that a later check cannot match an earlier
            // case's line.
            ShadowLog.clear();
        }
        // The item variant of pay is checked too: type 101 is expected to be logged as source 51.
        hub.pay(6.0, "gem", 2, 3.0, 101);
        assertTrue(umengLogged("pay 6.0 gem 2 3.0 51"));
        // No lines appear under this second tag, so the pay calls went only to the one loaded
        // plugin.
        assertEquals(0, ShadowLog.getLogsForTag("Reyun").size());
    }
}
