/*
 * Drives the per-format ad managers (banner, interstitial, reward video, native, native message,
 * float icon and splash) and the routing AdManager against the ad SDK under Robolectric. setUp
 * does four things. It starts the app and an activity whose content is a FrameLayout host, and
 * wraps the host in an AdContainer. It initialises AdManager and the SDK with a one-entry config.
 * It then idles the looper a second. Each test builds requests with an id, position and slot,
 * loads them and idles the looper. It then checks request state, error codes, and what reached the
 * host or the started activities.
 */
package app.ad.nativeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.adapter.base.AdConfig;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ad.overlay.helper.AdInitializer;
import app.init.ReportOptions;
import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;
import view.NativeAdView;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoView;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private FrameLayout host;
    private AdContainer container;

    @Before
    public void setUp() {
        Application app = StateHolderTest.startedApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StateHolder.setup(app, new ReportOptions.Builder().build());
        host = new FrameLayout(activity);
        activity.setContentView(host);
        // The container adds every view it gets to host, so host.getChildCount() shows whether
        // anything was displayed.
        container = new AdContainer() {
            @Override
            public void addADView(View view, String name) {
                host.addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        AdManager.getInstance().init();
        AdConfig config = new AdConfig();
        config.parseConfig("{\"\":\"media-1\"}");
        AdManager.getInstance().initSDK(config);
        // One second of looper time lets posted init work run; the last test checks that
        // AdInitializer then reports success.
        idle(1);
    }

    /**
     * Runs main-looper tasks due within the given seconds of fake time. Load results are checked
     * only after this, since they arrive through posted tasks.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The slot is derived from the id, e.g. id 4 gives slot4, so each request has its own slot.
     */
    private static AdRequest request(int id, String positionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_ID, String.valueOf(id));
        params.put(AdRequest.KEY_POSITION, positionId);
        params.put(AdRequest.KEY_SLOT, "slot" + id);
        return new AdRequest(params);
    }

    @Test
    public void bannerStopsInTheSdksBannerViewAsItsShowFailure() {
        BannerAdManager banners = new BannerAdManager();
        AdRequest request = request(1, "pos-banner");
        banners.loadBanner(request);
        idle(1);
        // BannerView stops at its hidden background colour as it binds the served ad: the SDK's show failure
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        // 40218 is the code this test expects for the show failure; the interstitial, float icon
        // and splash tests expect the same code.
        assertEquals(40218, request.getErrorCode());

        // Opening the failed banner adds nothing to the host.
        banners.openBanner(request, container);
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void aLoadedBannerOpensIntoTheContainerAtItsPlace() throws Exception {
        BannerAdManager banners = new BannerAdManager();
        AdRequest request = request(4, "pos-banner");
        // Height and y are string params. Opening must turn them into a full-width layout with
        // height 150 and top margin 900.
        request.setParam(AdRequest.KEY_HEIGHT, "150");
        request.setParam(AdRequest.KEY_Y, "900");
        // the SDK's BannerView stops as written, so the loaded banner view is put in by hand
        java.lang.reflect.Field views = BannerAdManager.class.getDeclaredField("bannerViews");
        views.setAccessible(true);
        ((android.util.SparseArray<View>) views.get(banners)).put(request.getId(), new View(activity));

        banners.openBanner(request, container);
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) host.getChildAt(0).getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, placed.width);
        assertEquals(150, placed.height);
        assertEquals(900, placed.topMargin);
    }

    @Test
    public void anAdWithoutPositionFailsToLoad() {
        BannerAdManager banners = new BannerAdManager();
        // An empty position makes the load fail with code 402101 once the looper has idled.
        AdRequest request = request(2, "");
        banners.loadBanner(request);
        idle(1);
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        assertEquals(402101, request.getErrorCode());
    }

    @Test
    public void interstitialActivityStopsInTheSdksCardAsItsShowFailure() {
        InterstitialAdHelper plaques = new InterstitialAdHelper();
        AdRequest request = request(3, "pos-plaque");
        plaques.createAd(request);
        idle(1);
        // The interstitial load itself succeeds; the failure only comes once the SDK's activity is
        // built and shown.
        assertEquals(AdRequest.STATE_LOADED, request.getState());

        plaques.showCachedAd(request, container);
        // showCachedAd starts the SDK's InterstitialVideoActivity. Robolectric records the intent,
        // and building an activity from it runs the show.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialVideoActivity.class.getName(), started.getComponent().getClassName());
        InterstitialVideoActivity shown = Robolectric.buildActivity(InterstitialVideoActivity.class, started).setup().get();
        // AdCardDialog stops at the hidden colour of its ad area: the SDK's show failure, and the Activity goes
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        assertEquals(40218, request.getErrorCode());
        assertTrue(shown.isFinishing());

        // The failed request is not shown again: no further activity is started.
        plaques.showCachedAd(request, container);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rewardActivityShowsTheSdksRewardPageOnTheServedAdAndTheBackKeyClosesIt() {
        RewardVideoManager videos = new RewardVideoManager();
        AdRequest request = request(4, "pos-video");
        videos.loadAd(request);
        idle(1);
        videos.showAd(request, container);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        RewardVideoActivity shown = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        // The reward page is the first child of the activity's content frame. Its adId is the
        // position prefixed with reward-, so pos-video gives reward-pos-video.
        RewardVideoView page = (RewardVideoView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("reward-pos-video", page.adId);
        assertTrue(page.getChildAt(0) instanceof IContainer);
        // the page finds none of its template views under their hidden names, so no video starts: no show, no reward
        assertNull(page.videoView);
        assertFalse(videos.isAdReady());

        // The back key finishes the activity and closes the request, with no COMPLETE entry in its
        // extras.
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
        assertNull(request.getExtras().get(AdRequest.AdInfoKeys.COMPLETE.name()));
    }

    @Test
    public void nativeAdDeliversItsMaterialAndRegistersTheBoundViews() {
        NativeAdManager natives = new NativeAdManager();
        AdRequest request = request(5, "pos-native");
        // a request whose (hidden) skip parameter is empty is not loaded
        request.setParam("", "1");
        // The test idles four seconds before reading the material from the base AdManager by
        // request.
        natives.loadAD(request);
        idle(4);
        NativeAdView material = (NativeAdView) ad.adapter.base.AdManager.getManager().getAdResult(request);
        assertNotNull(material);
        assertEquals("Ad", material.getTitle());
        assertEquals(AdRequest.STATE_LOADED, request.getState());

        FrameLayout adLayout = new FrameLayout(activity);
        host.addView(adLayout);
        // registerView binds the material to adLayout inside host. The request moves to
        // STATE_SHOWING, and the view kept in mNativeViews under id 5 has host as its parent.
        natives.registerView(adLayout, null, request, null, material);
        assertEquals(AdRequest.STATE_SHOWING, request.getState());
        assertSame(natives.mNativeViews.get(5).getParent(), host);

        // clearTimeOutAd drops the kept view for the request, so id 5 maps to nothing afterwards.
        natives.clearTimeOutAd(request);
        assertNull(natives.mNativeViews.get(5));
    }

    @Test
    public void nativeMessageAdIsHandedToTheTemplateViews() {
        NativeAdHelper messages = new NativeAdHelper();
        AdRequest request = request(10, "pos-msg");
        request.setParam("", "1");
        messages.loadMsg(request);
        idle(4);
        // loadMsg leaves its material on the base AdManager, just as the native load does.
        assertNotNull(ad.adapter.base.AdManager.getManager().getAdResult(request));

        messages.openSplash(request, container);
        // its action type reads "": no template takes it
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void floatIconWaitsForTheFirstToCloseAndStopsInTheSdksIconTileAsItsShowFailure() {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdRequest first = request(6, "pos-icon");
        AdRequest second = request(7, "pos-icon");
        // Two icon requests share a position. The second stays in STATE_NONE while the first is
        // loaded and loads only once the first is closed.
        icons.loadIconAD(first);
        idle(1);
        icons.loadIconAD(second);
        idle(1);
        assertEquals(AdRequest.STATE_LOADED, first.getState());
        assertEquals(AdRequest.STATE_NONE, second.getState());

        icons.closeIconAd(first);
        idle(1);
        assertEquals(AdRequest.STATE_CLOSED, first.getState());
        assertEquals(AdRequest.STATE_LOADED, second.getState());

        // IconTextAdView stops at its hidden title colour: the SDK's show failure closes the opened ad
        icons.openIconAd(second, container);
        assertEquals(AdRequest.STATE_CLOSED, second.getState());
        assertEquals(40218, second.getErrorCode());
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void floatIconLoadsTheWaitingAdAfterATimeoutAndLoadsAgainAfterTheActivitysDestroy() {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdRequest first = request(16, "pos-icon");
        AdRequest second = request(17, "pos-icon");
        icons.loadIconAD(first);
        idle(1);
        icons.loadIconAD(second);
        // Clearing the first request as timed out frees the position the way a close does, so the
        // waiting second request loads.
        icons.clearTimeOutAd(first);
        idle(1);
        assertEquals(AdRequest.STATE_LOADED, second.getState());

        // After onDestroy, a third request at the same position loads within a second, even though
        // the second was never closed.
        icons.onDestroy();
        AdRequest third = request(18, "pos-icon");
        icons.loadIconAD(third);
        idle(1);
        assertEquals(AdRequest.STATE_LOADED, third.getState());
    }

    @Test
    public void splashStopsInTheSdksH5OverlayAsItsShowFailure() {
        SplashAdManager splashes = new SplashAdManager();
        AdRequest request = request(9, "pos-splash");
        // loadSplash gets its container up front. After four seconds of looper time, the splash
        // has ended closed rather than failed, with code 40218 and nothing left in host.
        splashes.loadSplash("pos-splash", request, container);
        idle(4);
        // AdOverlayView stops at its hidden button colour: the SDK's show failure ends the splash
        assertEquals(40218, request.getErrorCode());
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void requestsWaitForTheSdkAndRouteOnTheirType() {
        // setUp's second of idling must already have finished SDK init before any routing is
        // tried.
        assertTrue(AdInitializer.getInstance().isInitSuccess());
        AdRequest request = request(8, "pos-x");
        // every type name reads "": the first route marks the request loaded at once
        AdManager.getInstance().loadAD(request);
        assertEquals(AdRequest.STATE_LOADED, request.getState());
        AdManager.getInstance().openAD(request, container);
        assertEquals(AdRequest.STATE_FAILED, request.getState());
    }
}
