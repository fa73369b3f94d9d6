/*
 * Tests StateHolder's static entry points that start SdkManager: the start through
 * attachBaseContext and initSdk, keeping the last resumed Activity until setup and then handing it
 * over, leaving out Activities named in configArray, the test-mode log line, and config-ready
 * callbacks. StateHolder's static flags outlive a test while each Robolectric test gets a new
 * Application, so startedApp clears them and reruns the start whenever SdkManager still holds
 * another Application; LoginTipServiceImplTest calls it for the same reason. Every test starts
 * with configArray cleared.
 */
package sdk.core.lib.app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.init.ReportOptions;
import app.init.SdkManager;
import app.startup.StartupManager;
import app.log.LogManager;
import app.util.LogUtils;
import app.util.PrefsStore;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StateHolderTest {
    private Application app;

    /** The start guards run once a process; each test here has an Application of its own. */
    public static Application startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Compares by identity: within one test a second call finds SdkManager already holding
        // this Application and does nothing, so the call is safe to repeat.
        if (SdkManager.getShared().getApplication() != app) {
            // The guards are cleared first; left set from an earlier test, they would make
            // attachBaseContext and initSdk skip their work for the new Application.
            StateHolder.attachInitialized = false;
            StateHolder.initialized = false;
            StateHolder.enabled = false;
            StateHolder.currentActivity = null;
            StateHolder.attachBaseContext(app, app.getBaseContext());
            StateHolder.initSdk(app);
        }
        return app;
    }

    /** setup turns the app's debug log off for the process; later tests expect the default. */
    @After
    public void restoreLog() {
        LogManager.getInstance().setEnabled(true);
    }

    @Before
    public void setUp() {
        app = startedApp();
        // configArray is static, so a list left by an earlier test would keep Activities from
        // being forwarded here.
        StateHolder.configArray = null;
    }

    @Test
    public void appStartHandsTheApplicationToSdkManagerAndSetsUpTheStores() {
        assertTrue(StateHolder.attachInitialized);
        assertTrue(StateHolder.initialized);
        assertSame(app, SdkManager.getShared().getApplication());
        assertNotNull(SdkManager.getShared().getContext2());
        assertNotNull(PrefsStore.prefs);
    }

    @Test
    public void beforeSetupOnlyTheLastResumedActivityIsKeptThenReplayed() {
        // Puts StateHolder back in its pre-setup state, where a resumed Activity is only
        // remembered in currentActivity instead of being forwarded.
        StateHolder.enabled = false;
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, StateHolder.currentActivity);
        // Not yet forwarded: before setup SdkManager does not see the resumed Activity.
        assertFalse(SdkManager.getShared().getTopActivity() == second);

        // With default ReportOptions, setup forwards the remembered Activity and clears
        // currentActivity; the asserts below expect consent given and the SDK ready.
        StateHolder.setup(app, new ReportOptions.Builder().build());

        assertNull(StateHolder.currentActivity);
        assertSame(second, SdkManager.getShared().getTopActivity());
        assertSame(second, SdkManager.getShared().getCurrentActivity());
        assertTrue(SdkManager.getShared().isConsentGiven());
        assertTrue(SdkManager.getShared().isReady());

        // After setup a resume goes straight to SdkManager, so the top Activity switches back to
        // first.
        first.pause().resume();
        assertSame(first.get(), SdkManager.getShared().getTopActivity());
    }

    @Test
    public void activitiesNamedInTheConfigAreNotForwarded() throws Exception {
        StateHolder.setup(app, new ReportOptions.Builder().build());
        // With the entry "Activity" the plain Activity built next is not forwarded; below,
        // ui.SplashActivity, which contains that entry, is refused, ui.GameView is allowed, and
        // with no list every name is allowed.
        StateHolder.configArray = new JSONArray("[\"Activity\"]");
        Activity skipped = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(SdkManager.getShared().getTopActivity() == skipped);

        assertFalse(StateHolder.isActivityAllowed("ui.SplashActivity"));
        assertTrue(StateHolder.isActivityAllowed("ui.GameView"));
        StateHolder.configArray = null;
        assertTrue(StateHolder.isActivityAllowed("ui.SplashActivity"));
    }

    @Test
    public void anOrdinarySetupLeavesTheSdkOutOfTestMode() {
        // Keeps the SdkManager tag logging even after setup turns the app's debug log off, so the
        // test-mode line can be read.
        LogUtils.logAll(List.of("SdkManager"));
        StateHolder.enabled = false;
        // Reset so that setup goes through the startup path again in this test instead of being
        // skipped.
        StartupManager.getInstance().initialized = false;
        StateHolder.setup(app, new ReportOptions.Builder().build());
        // Runs up to ten seconds of main-looper work so posted startup steps have logged before
        // the log is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        List<String> modes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkManager")) {
            if (item.msg.startsWith("test mode")) {
                modes.add(item.msg);
            }
        }
        // Exactly one line: test mode is reported once, and as false.
        assertEquals(List.of("test mode false"), modes);
    }

    @Test
    public void configCallbacksWaitForSetup() {
        // A one-element array lets the anonymous callback write its status; -1 marks that it has
        // not been called.
        final int[] results = {-1};
        StateHolder.enabled = false;
        SdkManager.getShared().whenConfigReady(new SdkManager.InitCallback() {
            @Override
            public void onResult(int status) {
                results[0] = status;
            }
        });
        // SdkManager may already be ready from an earlier test, and the callback may then already
        // have run, so the not-yet-called check is made only when it is not ready.
        if (!SdkManager.getShared().isReady()) {
            assertEquals(-1, results[0]);
        }
        StateHolder.setup(app, new ReportOptions.Builder().build());
        // No looper idle is needed: the status, equal to getPrimaryStatus, has reached the
        // callback by the time setup returns.
        assertEquals(SdkManager.getShared().getPrimaryStatus(), results[0]);
    }
}
