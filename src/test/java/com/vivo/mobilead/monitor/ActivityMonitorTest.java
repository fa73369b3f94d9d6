/*
 * Drives ActivityMonitor and related SDK pieces through Robolectric activity lifecycles. Setting
 * the app context registers a NetworkChangeReceiver, and the monitor then tracks the resumed
 * activity. A package recorded with addPage and then installed leads to a dialog titled with the
 * app's label. Foreground and background callbacks follow how many activities are started.
 * BroadcastManager passes a message to its key's listeners only while an activity is in front. The
 * monitor and the broadcast manager are singletons, so tests that add listeners remove them again.
 */
package com.vivo.mobilead.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.broadcast.BroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityMonitorTest {

    /**
     * Sleeps 300 ms of real time before draining the main looper. Work that reaches the looper
     * late is then queued before it is run; idling alone would only run what is already there.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSdkStartWatchesActivitiesAndOffersToOpenAnAppInstalledFromAnAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing else in this test registers receivers, so the network receiver found below must
        // come from this init.
        AppContextHolder.getInstance().init(app);
        boolean networkReceiver = false;
        // Scans every receiver registered for the connectivity action. The |= keeps the flag true
        // once any one of them is a NetworkChangeReceiver, in whatever order they come.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            networkReceiver |= r instanceof NetworkChangeReceiver;
        }
        assertTrue(networkReceiver);

        // setup() takes the activity through create, start and resume. Those callbacks are what
        // the monitor observes, and the top name is the simple class name.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ActivityMonitor monitor = ActivityMonitor.getInstance();
        assertSame(controller.get(), monitor.getActivity());
        assertTrue(monitor.isForeground());
        assertEquals("Activity", monitor.getTopActivityName());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Example Game";
        // The installed package gives the package manager a label, and the prompt's title is
        // checked against that label.
        shadowOf(app.getPackageManager()).installPackage(game);

        // The package is recorded before the install broadcast arrives. The test expects the
        // prompt for a package recorded in this way.
        monitor.addPage("com.example.game");
        // The intent's action is empty. The package name reaches the receiver only through the
        // package: URI in the intent data.
        new PackageReceiver().onReceive(app, new Intent("").setData(Uri.parse("package:com.example.game")));
        settle();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Example Game", shadowOf(prompt).getTitle().toString());

        // Pausing and stopping the only activity leaves none started, so the monitor switches to
        // background.
        controller.pause().stop();
        assertTrue(monitor.isBackground());
    }

    @Test
    public void goingFromOneScreenToAnotherKeepsTheAppInFrontUntilTheLastOneStops() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        final List<String> states = new ArrayList<>();
        ActivityMonitor monitor = ActivityMonitor.getInstance();
        monitor.setStateListener(new ActivityMonitor.StateListener() {
            @Override
            public void onForeground() {
                states.add("front");
            }

            @Override
            public void onBackground() {
                states.add("back");
            }
        });
        // The first activity pauses before the second is set up and stops only after the second
        // has started, as in a normal screen switch. The started count never reaches zero in
        // between, so no background event fires.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertTrue(monitor.isForeground());
        // Each resumed activity reports foreground, which gives two "front" entries and no "back".
        assertEquals(List.of("front", "front"), states);

        second.pause().stop();
        assertTrue(monitor.isBackground());
        assertEquals(List.of("front", "front", "back"), states);
        // Clears the listener so the singleton stops writing to this test's list.
        monitor.setStateListener(null);
    }

    @Test
    public void broadcastMessagesReachTheirKeysListenersOnlyWhileTheAppIsInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().init(app);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // A copy-on-write list still reads correctly if the listener is called from a thread other
        // than the test's.
        List<String> keys = new CopyOnWriteArrayList<>();
        BroadcastManager manager = BroadcastManager.getInstance();
        // Listens on the key "close"; register below subscribes that key to broadcasts.
        manager.addListener("close", message -> keys.add(message.getKey()));
        manager.register("close");

        app.sendBroadcast(new Intent("").putExtra("", "close"));
        // Delivery goes through the main looper, so the looper is drained before the list is read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("close"), keys);

        controller.pause().stop();
        app.sendBroadcast(new Intent("").putExtra("", "close"));
        ShadowLooper.idleMainLooper();
        // After the activity stops, the same broadcast adds nothing and the size stays at 1.
        assertEquals(1, keys.size());
        // Removes the listeners so later tests do not feed this list.
        manager.removeListeners("close");
    }
}
