/*
 * Checks that ActivityStateTracker, forced to state 2, moves to state 3 when an activity is set up
 * and reports that activity as current. It then moves to state 6 once the activity is destroyed.
 */
package com.vivo.unionsdk.account.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStateTrackerTest {

    @Test
    public void gameActivitiesMoveTheStateAndBecomeTheTopActivity() {
        ActivityStateTracker tracker = ActivityStateTracker.getInstance();
        // init takes the application and an empty SparseArray before the state is forced to 2, so
        // the later values come from lifecycle steps alone.
        tracker.init(RuntimeEnvironment.getApplication(), new SparseArray<ActivityInfo>());
        tracker.setState(2);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(3, tracker.getState());
        assertSame(controller.get(), tracker.getCurrentActivity());

        // Pausing, stopping and destroying in that order leave the state at 6.
        controller.pause().stop().destroy();
        assertEquals(6, tracker.getState());
    }
}
