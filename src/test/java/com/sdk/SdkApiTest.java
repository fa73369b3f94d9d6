/*
 * Exercises the SdkApi static entry points against a started app. submit parses an ad-source
 * config and starts the ad SDK, dispatch and dispatchWithConfig create requests from a JSON key,
 * configure can disable a key, and reportAdShown and unregister move a request to showing and then
 * closed while getCount follows it. openActivity launches NativeAdActivity and getDeviceInfo
 * reports the screen size. setUp starts the app, resumes a plain Activity and sets up StateHolder,
 * and most calls are followed by idle() so that main-looper work runs before the asserts.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import ad.overlay.helper.AdInitializer;
import app.init.ReportOptions;
import app.util.IntPair;
import app.util.ScreenUtils;
import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;
import view.NativeAdView;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.renrato.NativeAdActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    private Application app;

    @Before
    public void setUp() {
        app = StateHolderTest.startedApp();
        Robolectric.buildActivity(Activity.class).setup();
        StateHolder.setup(app, new ReportOptions.Builder().build());
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next second of Robolectric's clock;
        // every test uses this same one-second step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The ad source config (the media id under the config's required key) starts the ad SDK. */
    private static void submitConfig() {
        // submit returns 1 when it accepts a config, while 0 is the refusal value checked in the
        // other tests.
        assertEquals(1, SdkApi.submit("{\"\":\"media-1\"}"));
        idle();
    }

    @Test
    public void submitParsesTheConfigAndStartsTheAdSdk() {
        submitConfig();
        assertTrue(AdInitializer.getInstance().isInitSuccess());
    }

    @Test
    public void dispatchWithConfigShowsAnAllowedKeyWithTheGamesConfig() {
        submitConfig();
        // The key is itself a JSON object, and its id field is what getAdInfoById and getState
        // look up.
        String key = "{\"id\":\"43\",\"slotId\":\"level_end\"}";
        // The positionId in the second argument is expected to end up on the request found by id
        // 43.
        assertEquals(1, SdkApi.dispatchWithConfig(key, "{\"positionId\":\"pos-9\"}"));
        idle();
        assertEquals("pos-9", AdManager.getManager().getAdInfoById(43).getPositionId());
        // The call's return value and the request's state are separate things: the dispatch is
        // accepted with 1, yet request 43 ends in STATE_FAILED.
        assertEquals(AdRequest.STATE_FAILED, SdkApi.getState(43));

        // configure(key, false, 0) disables the key, after which the same key is refused with 0; a
        // key that is not JSON is refused the same way.
        SdkApi.configure(key, false, 0);
        assertEquals(0, SdkApi.dispatchWithConfig(key, "{}"));
        assertEquals(0, SdkApi.dispatchWithConfig("not json", "{}"));
    }

    @Test
    public void aConfigWithoutItsRequiredKeyIsRefused() {
        // A config whose only field is appId lacks the required key and is refused, and unparsable
        // text is also refused with 0 rather than throwing.
        assertEquals(0, SdkApi.submit("{\"appId\":\"media-1\"}"));
        assertEquals(0, SdkApi.submit("not json"));
    }

    @Test
    public void anAdShownByKeyIsCountedAndClosedByKey() {
        submitConfig();
        String key = "{\"id\":\"41\",\"slotId\":\"level_end\"}";
        SdkApi.dispatch(key);
        idle();
        AdRequest request = AdManager.getManager().getAdInfoById(41);
        // the type names read "" here, so the request takes the first route: loaded at once,
        // then opened as an interstitial that has not been loaded
        assertEquals(AdRequest.STATE_FAILED, SdkApi.getState(41));
        // getStatus is expected to return the same value as getState for this request.
        assertEquals(AdRequest.STATE_FAILED, SdkApi.getStatus(41));

        // reportAdShown, given the same key, moves the request to STATE_SHOWING and raises
        // getCount to 1.
        SdkApi.reportAdShown(key);
        idle();
        assertEquals(AdRequest.STATE_SHOWING, SdkApi.getState(41));
        assertEquals(1, SdkApi.getCount());

        // unregister with the same key closes the request and brings the count back to 0.
        SdkApi.unregister(key);
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
        assertEquals(0, SdkApi.getCount());
    }

    @Test
    public void aDisabledKeyIsNotShown() {
        String key = "{\"id\":\"42\"}";
        // configure runs before any submit or dispatch, so the key is disabled before its request
        // is created, and the request never leaves STATE_NONE.
        SdkApi.configure(key, false, 0);
        SdkApi.dispatch(key);
        idle();
        assertEquals(AdRequest.STATE_NONE, SdkApi.getState(42));
    }

    @Test
    public void openActivityShowsTheNativeAdOfItsId() {
        AdRequest request = AdManager.getManager().parseAdInfos("{\"id\":\"43\"}").get(0);
        NativeAdView material = new NativeAdView(app, request);
        material.setView(new View(app));
        request.onLoadSuccess(material);
        // openActivity takes the id as a string. Robolectric only records the started Intent, so
        // the test takes it from the shadow application and builds the activity itself.
        SdkApi.openActivity("43");
        NativeAdActivity shown = Robolectric.buildActivity(NativeAdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Because id 43 has a loaded material, the activity stays open and shows that exact
        // material.
        assertFalse(shown.isFinishing());
        assertSame(material, shown.adItem);
    }

    @Test
    public void deviceInfoGivesTheScreenSize() {
        HashMap<String, String> info = SdkApi.getDeviceInfo();
        IntPair size = ScreenUtils.getScreenSize(app);
        // both keys read "": the width, put last, is what stays
        assertEquals(String.valueOf(size.getFirst()), info.get(""));
    }
}
