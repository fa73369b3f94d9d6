/*
 * Drives MainActivity, the game's launcher, under Robolectric after StateHolderTest has started
 * the app. launched() turns StateHolder off, names GameContainer as the launch config's background
 * image and brings the launcher through setup. The tests check that the launcher becomes
 * UnityPlayer's current activity and that SdkManager logs each create once. They also check that
 * registered social agents hear its lifecycle calls and that pay results and new intents reach the
 * payment channel. restoreLog undoes the shared static state these tests change: logging, the
 * launch image and the list of social agents.
 */
package com.zf.wkcsf.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.config.xml.SplashAdConfig;
import app.init.EventReporter;
import app.init.SdkManager;
import app.log.LogManager;
import app.ui.dialog.PayAgent;
import app.ui.dialog.PayParams;
import app.util.LogUtils;
import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;

import com.mirovan.MiroVan;
import com.o.social.agent.SocialManager;
import com.quanenix.vivo.pay.PaymentChannel;
import com.torletor.bridge.SocialBridgeTest;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void restoreLog() {
        LogManager.getInstance().setEnabled(true);
        SplashAdConfig.getInstance().setBgImage(null);
        SocialManager.getAgents(SocialManager.getInstance()).clear();
    }

    /** The app started, the launcher shown and the SDK set up; the launch config names its container. */
    static ActivityController<MainActivity> launched() {
        StateHolderTest.startedApp();
        StateHolder.enabled = false;
        SplashAdConfig.getInstance().setBgImage("GameContainer");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper lets the work the launcher posts during setup finish before the
        // controller is returned.
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    @Test
    public void launcherIsTheEnginesActivityAndForwardsItsLifecycleThenSetsUpTheSdk() {
        StateHolderTest.startedApp();
        StateHolder.enabled = false;
        // Only create and start, not resume, and no looper idle yet, so the state is STARTED and
        // the SDK can be checked before and after its posted setup runs.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity activity = launcher.get();

        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(Lifecycle.State.STARTED, activity.getLifecycle().getCurrentState());
        assertTrue(EventReporter.level >= 4);

        // Only after the posted work runs does StateHolder.enabled, cleared above, become true and
        // SdkManager report ready.
        ShadowLooper.idleMainLooper();
        assertTrue(StateHolder.enabled);
        assertTrue(SdkManager.getShared().isReady());

        // stop moves the activity's lifecycle back to CREATED.
        launcher.stop();
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void theModulesGetEachCreateOnce() {
        // Logging for the SdkManager tag is switched on so its messages reach ShadowLog, which the
        // count below reads.
        LogUtils.logAll(Arrays.asList("SdkManager"));
        launched();
        // A second launcher is created; a total above 2 would mean a create was reported to the
        // modules more than once.
        Robolectric.buildActivity(MainActivity.class).setup();

        int creates = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkManager")) {
            creates += item.msg.equals("activity created MainActivity") ? 1 : 0;
        }
        // the launcher's, replayed at setup, and the second launcher's
        assertEquals(2, creates);
    }

    @Test
    public void theSocialAgentsHearTheLaunchersResumePauseNewIntentResultAndDestroy() {
        final List<String> heard = new ArrayList<>();
        ActivityController<MainActivity> launcher = launched();
        // The agent is added straight into SocialManager's list after launch, so it hears only the
        // calls below and not the launcher's first start and resume.
        SocialManager.getAgents(SocialManager.getInstance()).add(new SocialBridgeTest.AccountAgent() {
            @Override public void onResume(Activity ctx) { heard.add("resume"); }
            @Override public void onPause(Activity ctx) { heard.add("pause"); }
            @Override public void onNewIntent(Activity ctx, Intent intent) { heard.add("intent " + intent.getAction()); }
            @Override public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) { heard.add("result " + requestCode); }
            @Override public void onDestroy(Activity ctx) { heard.add("destroy"); }
        });

        // The expected list has pause and destroy but no stop, so agents are told of pause and
        // destroy only, and of no stop.
        launcher.pause().resume();
        launcher.newIntent(new Intent("open"));
        // onActivityResult is called directly, and agents get request code 7 just as passed.
        launcher.get().onActivityResult(7, Activity.RESULT_OK, null);
        launcher.pause().stop().destroy();

        assertEquals(Arrays.asList("pause", "resume", "intent open", "result 7", "pause", "destroy"), heard);
    }

    @Test
    public void theLaunchersResultAndNewIntentReachThePayChannel() {
        ActivityController<MainActivity> launcher = launched();
        // Clearing PayAgent.agent makes initPaySdk build a new agent, whose first channel the test
        // casts to PaymentChannel.
        PayAgent.agent = null;
        MiroVan.initPaySdk();
        PaymentChannel channel = (PaymentChannel) PayAgent.getAgent().channels.get(0);
        // The channel's scheduler is shut down so no timed work runs while the test sets the
        // current payment by hand.
        channel.scheduler.shutdownNow();
        channel.currentPayment = new PayParams();
        channel.currentPayment.setPayId("gem_60");

        // the vendor's pay page answers request 10086: not paid (its keys are hidden, "")
        Bundle answer = new Bundle();
        // Both the extra and the bundle entry use the empty key; with "declined" in it, the
        // channel sets error code 1 on the current payment.
        answer.putString("", "declined");
        launcher.get().onActivityResult(10086, Activity.RESULT_OK, new Intent().putExtra("", answer));
        assertEquals(1, channel.currentPayment.getErrorCode());
        boolean toEngine = false;
        // The loop passes only if a GameEngine log line starts with the fixed prefix and names
        // gem_60, so the failure must have been sent toward the engine with its pay id.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine")) {
            toEngine |= item.msg.startsWith("sIyuItEbnHSXXIQHAQsD") && item.msg.contains("gem_60");
        }
        assertTrue(toEngine);

        // the vendor's privilege page returns to the game: the app's detail page opens
        launcher.newIntent(new Intent().putExtra("", ""));
        Intent detail = shadowOf(launcher.get()).getNextStartedActivity();
        // The expected data is the package name written twice with nothing in between.
        assertEquals("com.zf.wkcsf.vivocom.zf.wkcsf.vivo", detail.getData().toString());
    }
}
