/*
 * Tests the download scheduler singleton against the started app. Clearing its static instance
 * gives each test a fresh scheduler. Progress events posted on the default EventBus are matched by
 * download id to the callback registered for that id, and the values carried by the event (state,
 * percent, message) reach that callback unchanged.
 */
package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void scheduleFailsAsWrittenOnTheHiddenPathSeparator() {
        Application app = StateHolderTest.startedApp();
        // Without clearing the static instance, getInstance would hand back a scheduler built in
        // an earlier test.
        TaskScheduler.instance = null;
        // the file name is cut after the last hidden separator, which reads "": past the end of the key
        TaskScheduler.getInstance(app).schedule(new TaskScheduler.TaskRequest("http://127.0.0.1/game.apk"));
    }

    @Test
    public void progressEventsReachTheCallbackOfTheirDownloadOnly() {
        Application app = StateHolderTest.startedApp();
        TaskScheduler.instance = null;
        TaskScheduler scheduler = TaskScheduler.getInstance(app);
        DownloadProgress[] seen = new DownloadProgress[1];
        scheduler.registerCallback(7L, progress -> seen[0] = progress);

        EventBus.getDefault().post(new DownloadProgress(8L, 1, 50, 100L));
        // No callback is registered for id 8, so the callback for 7 must stay untouched.
        assertNull(seen[0]);
        EventBus.getDefault().post(new DownloadProgress(7L, 3, 7, "refused"));
        // The main looper is idled so any delivery posted to it has run before the callback's
        // value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, seen[0].getState());
        assertEquals(7, seen[0].getPercent());
        assertEquals("refused", seen[0].getMessage());
        // The scheduler is subscribed on the shared default bus; unregistering keeps it from
        // receiving events posted by later tests.
        EventBus.getDefault().unregister(scheduler);
    }
}
