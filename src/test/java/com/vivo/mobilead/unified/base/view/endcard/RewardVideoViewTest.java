/*
 * Exercises RewardVideoView, the reward page, by wrapping a hand-built template (a Layout holding
 * a video element and a countdown text) in a Container and driving the page's playerCallback by
 * hand. The shared listener and mediaListener append each ad and video event to events, so each
 * test checks the exact order of show, reward, video, click and close. setUp must run before open,
 * because Container adds root's native view in its constructor. The cases cover the reward timing,
 * the exposure timer being replaced on restart, the stall check, the close dialog, and mute
 * handling across pause and resume.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.vaf.lottie.LottieAdView;
import com.vivo.mobilead.unified.base.view.AdDefaultDialog;
import com.vivo.mobilead.unified.base.view.light.AdComponentController;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    /**
     * Holds the callbacks in order: "show", "click", "close", "reward", "video start", "video end"
     * and "video error <code>".
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private VafContext vafContext;
    private Layout root;
    /**
     * Set only by Container.destroy, so a test can see that the page's onDestroy destroyed the
     * template container.
     */
    private boolean destroyed;

    /** The template's container view, as the template engine hands it to the page. */
    private class Container extends FrameLayout implements IContainer {
        Container(Context context) {
            super(context);
            // root is read here, so a Container can only be built after setUp has created it.
            addView(root.getNativeView());
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    /**
     * Only show, click, close and reward are recorded; ready and failed are left empty because no
     * test checks them.
     */
    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
        }

        @Override
        public void onAdFailed(VivoAdError error) {
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onRewardVerify() {
            events.add("reward");
        }
    };

    private final MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoCached() {
        }

        @Override
        public void onVideoStart() {
            events.add("video start");
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoCompletion() {
            events.add("video end");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            events.add("video error " + error.getCode());
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        vafContext = new VafContext(activity);
        // the template: its video and countdown under the names the template gives them
        root = new Layout(vafContext, new ViewCache());
        LottieAdView video = new LottieAdView(vafContext, new ViewCache());
        // Each child gets a name under the "name" hash key, but the first test shows that the page
        // still finds neither of them.
        video.setAttribute("name".hashCode(), "video");
        root.addView(video);
        NativeText countdown = new NativeText(vafContext, new ViewCache());
        countdown.setAttribute("name".hashCode(), "countdown");
        root.addView(countdown);
    }

    private RewardVideoView open(String adJson) throws Exception {
        // The AdContainer joins the template context to a fresh Container around root; the
        // trailing 45 is passed through unchanged.
        RewardVideoView view = new RewardVideoView(activity, new AdContainer(vafContext, new Container(activity)), 45);
        view.setRewardVideoAdListener(listener);
        view.setMediaListener(mediaListener);
        view.setAdData(new AdItem2(new JSONObject(adJson)), new BackUrlInfo(), "reward-src", 1, 0);
        activity.setContentView(view);
        // Draining the main looper runs what the page posted while it attached, so each test
        // starts from a settled page.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * org.json accepts this lenient form with single quotes and bare keys. reward.seconds of 5
     * sets the point where the reward fires, and later tests turn adStyle 2 into a link ad by
     * switching it to 1.
     */
    private static final String AD = "{adId:'a1', adToken:'t1', title:'Puzzle', adStyle:2,"
            + " appInfo:{appName:'Puzzle', packageName:'com.example.puzzle', downloadUrl:'https://127.0.0.1/p.apk', score:4.6},"
            + " adDetail:{adType:8, skipPercent:80, checkInterval:5, reward:{seconds:5}}}";

    @Test
    public void rewardPageGrantsTheRewardOnceAfterItsSecondsAndStopsAtTheHiddenTemplateNames() throws Exception {
        RewardVideoView view = open(AD);

        // the page shows the template and listens to its clicks, but finds none of its views: their names are hidden ("")
        assertSame(Container.class, view.getChildAt(0).getClass());
        assertNull(view.videoView);
        assertNull(view.controlView);

        // the player's callbacks: ready, started, then progress each second
        view.playerCallback.onVideoReady();
        view.playerCallback.onVideoStart();
        // "show" is sent once playback has started, and the reward is still withheld at 4000 ms.
        view.playerCallback.onProgress(1000, 10000);
        view.playerCallback.onProgress(4000, 10000);
        assertEquals(List.of("video start", "show"), events);
        // The 5000 ms report reaches reward.seconds of 5 and grants the reward once; the 6000 ms
        // report does not grant it again, and completion then adds "video end".
        view.playerCallback.onProgress(5000, 10000);
        view.playerCallback.onProgress(6000, 10000);
        view.playerCallback.onVideoCompletion();
        assertEquals(List.of("video start", "show", "reward", "video end"), events);

        // a click on a template button: its action names are hidden, so the page only reports it
        NativeText button = new NativeText(vafContext, new ViewCache());
        button.setAttribute("action".hashCode(), "download");
        // The event manager reports the click as handled, yet no listener event is added, so the
        // count stays at the four events above.
        assertTrue(vafContext.getEventManager().emitEvent(0, new EventData(button, (IContainer) view.getChildAt(0), 10, 20, 1, 2)));
        assertEquals(4, events.size());

        view.onPause();
        view.onResume();
        // onDestroy destroys the template container but leaves the activity running.
        view.onDestroy();
        assertTrue(destroyed);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondVideoStartLeavesNoExposureTimerRunning() throws Exception {
        RewardVideoView view = open(AD);
        // progressExecutor is private, so reflection reads the executor the first start created.
        Field timer = RewardVideoView.class.getDeclaredField("progressExecutor");
        timer.setAccessible(true);
        view.playerCallback.onVideoStart();
        ExecutorService first = (ExecutorService) timer.get(view);
        view.playerCallback.onVideoStart();
        view.playerCallback.onProgress(1000, 10000);
        // The second start must have shut down the first executor: its termination within 2
        // seconds shows it is not ticking next to the new one.
        assertTrue(first.awaitTermination(2, TimeUnit.SECONDS));
        view.onDestroy();
    }

    @Test
    public void aVideoThatStallsEndsAndALinkAdClosesThePage() throws Exception {
        // Changing adStyle to 1 and renaming appInfo so the ad has no app turns it into a link ad.
        RewardVideoView view = open(AD.replace("adStyle:2", "adStyle:1").replace("appInfo", "noApp"));
        view.playerCallback.onVideoReady();
        // Five progress reports stuck at 500 ms count as a stall: the page reports video error
        // 40221, then "close", and then finishes the activity.
        for (int i = 0; i < 5; i++) {
            view.playerCallback.onProgress(500, 10000);
        }
        assertEquals(List.of("video error 40221", "close"), events);
        assertTrue(activity.isFinishing());
        view.onDestroy();
    }

    @Test
    public void closingBeforeTheRewardAsksFirstAndClosingAfterItCloses() throws Exception {
        RewardVideoView view = open(AD);
        // Before the reward is earned, a close opens an AdDefaultDialog and sets dialogShowing
        // instead of closing the page.
        view.onCloseClicked();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof AdDefaultDialog && popup.isShowing());
        assertTrue(view.dialogShowing);

        // keep watching: the popup goes and the page plays on
        LinearLayout content = (LinearLayout) ((FrameLayout) popup.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertFalse(view.dialogShowing);
        assertTrue(events.isEmpty());

        // Reaching 5000 ms grants the reward, so the next close skips the dialog and closes the
        // page at once.
        view.playerCallback.onProgress(5000, 10000);
        view.onCloseClicked();
        assertEquals(List.of("reward", "close"), events);
        assertTrue(activity.isFinishing());
        view.onDestroy();
    }

    @Test
    public void pauseMutesTheEndPageMediaAndResumeRestoresTheAdsMuteState() throws Exception {
        final List<String> media = new ArrayList<>();
        RewardVideoView view = new RewardVideoView(activity, new AdContainer(vafContext, new Container(activity)), 45);
        // The stub records mute and loop calls instead of driving a real media view, and it
        // reports its content as visible.
        view.mediaView = new AdComponentController(activity) {
            @Override
            public void setMediaMuted(boolean muted) {
                media.add("muted " + muted);
            }

            @Override
            public void setMediaLooped(boolean looped) {
                media.add("looped " + looped);
            }

            @Override
            public boolean isContentVisible() {
                return true;
            }
        };
        // muted:false is placed in adDetail ahead of reward. Binding sets muted false and looped
        // true, pause mutes, and resume goes back to the ad's false.
        view.setAdData(new AdItem2(new JSONObject(AD.replace("reward:", "muted:false, reward:"))), new BackUrlInfo(), "reward-src", 1, 0);
        view.onPause();
        view.onResume();
        // a download ad loops its end-page video; the page mutes it while paused
        assertEquals(List.of("muted false", "looped true", "muted true", "muted false"), media);
        view.onDestroy();
    }
}
