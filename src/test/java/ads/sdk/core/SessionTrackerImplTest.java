/*
 * Checks the first duration tracker of the session tracker singleton against Robolectric's fake
 * clock. Time advanced while an activity is resumed is added to both totalSeconds and
 * elapsedSeconds on pause; time advanced while paused is not. setUp configures StateHolder with
 * default report options and starts its modules before the tracker is read.
 */
package ads.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.init.ReportOptions;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;

/** Play time: the session tracker's duration tracker counts the time between resume and pause. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerImplTest {
    private Application app;

    @Before
    public void setUp() {
        app = StateHolderTest.startedApp();
        StateHolder.setup(app, new ReportOptions.Builder().build());
        StateHolder.initModules(app);
    }

    @Test
    public void resumedTimeIsAddedOnPause() {
        SessionTrackerImpl tracker = SessionTrackerImpl.getSessionTracker();
        // The counters are read before the clock moves, so the checks compare deltas and do not
        // depend on time counted by earlier tests.
        DurationTracker duration = tracker.trackers.get(0);
        long total = duration.totalSeconds;
        long elapsed = duration.elapsedSeconds;
        // setup() leaves the activity resumed. The clock then moves 7 seconds, and the pause must
        // add exactly those 7 to both counters.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        StateHolder.dispatchPause(game);
        assertEquals(total + 7, duration.totalSeconds);
        assertEquals(elapsed + 7, duration.elapsedSeconds);
    }

    @Test
    public void timeWhilePausedIsNotCounted() {
        DurationTracker duration = SessionTrackerImpl.getSessionTracker().trackers.get(0);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Pausing first makes the 30 seconds that follow paused time. Only the 2 seconds between
        // the resume and the second pause count, giving total + 2.
        StateHolder.dispatchPause(game);
        long total = duration.totalSeconds;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        StateHolder.dispatchResume(game);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        StateHolder.dispatchPause(game);
        assertEquals(total + 2, duration.totalSeconds);
        // Repeated pause and resume must not add trackers; the list stays at one entry.
        assertTrue(tracker().trackers.size() == 1);
    }

    private static SessionTrackerImpl tracker() {
        return SessionTrackerImpl.getSessionTracker();
    }
}
