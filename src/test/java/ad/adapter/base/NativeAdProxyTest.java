/*
 * Tests NativeAdProxy, the singleton that holds native materials by request id and hands them to
 * template views, together with three of those template views. A NativeAdView is the material of a
 * request, and onLoadSuccess makes it reachable through getNativeData(id). Dispatch, click and
 * close go through the proxy by id. Views are shown through an AdContainer that adds them to a
 * FrameLayout host in a set-up activity.
 */
package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import ads.nativead.view2.NativeAdCardView;
import ads.nativead.view2.PopupBannerView;
import ads.nativead.view2.SplashAdView2;
import sdk.core.lib.app.entry.StateHolderTest;
import view.NativeAdView;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdProxyTest {
    private Application app;
    private Activity activity;

    /**
     * Every test gets a started application and a resumed activity. The proxy singleton keeps its
     * entries between tests, which is why each test uses its own request id (21 to 26).
     */
    @Before
    public void setUp() {
        app = StateHolderTest.startedApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a request with the given id and the action type "msg"; dispatch chooses the template
     * by action type.
     */
    private static AdRequest request(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_ID, String.valueOf(id));
        params.put(AdRequest.KEY_ACTION_TYPE, "msg");
        return new AdRequest(params);
    }

    @Test
    public void dispatchWithoutMaterialShowsNothing() {
        AdRequest request = request(21);
        // With a null material there is nothing to show, so dispatch returns false instead of
        // throwing.
        assertFalse(NativeAdProxy.getInstance().dispatchNativeAd(request, null));
    }

    @Test
    public void dispatchOfAnUnknownActionTypeReportsAndDropsTheMaterial() {
        AdRequest request = request(22);
        NativeAdView material = new NativeAdView(app, request);
        material.addItems(Collections.singletonList("http://127.0.0.1:1/none.png"));
        request.onLoadSuccess(material);
        assertSame(material, NativeAdProxy.getInstance().getNativeData(22));

        // the action type names read "": no template matches
        assertFalse(NativeAdProxy.getInstance().dispatchNativeAd(request, null));
        // An unmatched dispatch fails the request and also drops its material from the proxy, so
        // the lookup by id 22 then returns null.
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        assertNull(NativeAdProxy.getInstance().getNativeData(22));
    }

    @Test
    public void anEmbeddedTemplateAdClosesHalfASecondAfterAClick() {
        AdRequest request = request(24);
        NativeAdView material = new NativeAdView(app, request);
        material.setView(new View(app));
        request.onLoadSuccess(material);
        // openEmbeddedAd shows the material with no container; idling the looper lets any posted
        // show work run before the click.
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(material, null));
        shadowOf(Looper.getMainLooper()).idle();

        // callEvent(24) is the click. Right after it the request is still loaded. Only after 500
        // ms of looper time is it closed and removed from the proxy.
        NativeAdProxy.getInstance().callEvent(24);
        assertEquals(AdRequest.STATE_LOADED, request.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
        assertNull(NativeAdProxy.getInstance().getNativeData(24));
    }

    @Test
    public void theNativeSplashFramesItsLayoutThenStopsAtItsHiddenButtonColour() {
        NativeAdView material = new NativeAdView(app, request(25));
        // The test expects building the native splash view on this material to end in
        // StringIndexOutOfBoundsException and checks only that exception type.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new SplashAdView2(app, material));
    }

    @Test
    public void aClickOnAnUnknownAdIsIgnored() {
        // Neither id 999 has a material. Both the click and the close must return without
        // throwing, which is the whole check.
        NativeAdProxy.getInstance().callEvent(999);
        NativeAdProxy.getInstance().closeNativeAdById(999);
    }

    @Test
    public void aBannerCardShowsTheMediaOfItsMaterialAndClosesItsRequest() {
        AdRequest request = request(23);
        NativeAdView material = new NativeAdView(app, request);
        material.setTitle("Title");
        View media = new View(app);
        material.setView(media);
        // onLoadSuccess is not called here. The card is built straight from the material, which
        // carries a title, a media view and a cached bitmap.
        material.setCachedBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        final FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        AdContainer container = containerOn(host);
        NativeAdCardView card = new NativeAdCardView(app, material);
        // onAdLoaded places the media view inside the card's cover view. Once setAdContainer has
        // run, the card is the host's first child.
        card.onAdLoaded(container);
        assertSame(card.mCoverView, media.getParent());
        card.setAdContainer(container);
        assertSame(card, host.getChildAt(0));

        // Closing removes the card from the host and closes the request that owns the material.
        card.onAdClosed();
        assertEquals(0, host.getChildCount());
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
    }

    @Test
    public void aPopupBannerWithoutItsSizeSkipsItsLayoutAndIsStillShown() {
        // No width or height params are set on this request. The banner must still be added to the
        // host.
        AdRequest request = request(26);
        NativeAdView material = new NativeAdView(app, request);
        material.setView(new View(app));
        request.onLoadSuccess(material);
        final FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        PopupBannerView banner = new PopupBannerView(app, material);
        banner.onAdLoaded(containerOn(host));
        assertSame(banner, host.getChildAt(0));
    }

    /** The game's ad container: shows the views it is given in {@code host}. */
    private AdContainer containerOn(final FrameLayout host) {
        // Each call returns a new container bound to the given host and the test's activity; the
        // view name is ignored.
        return new AdContainer() {
            @Override
            public void addADView(View view, String name) {
                host.addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }
}
