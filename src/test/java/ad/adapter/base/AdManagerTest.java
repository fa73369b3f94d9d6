/*
 * Exercises the AdManager singleton in three ways. It parses an ad key, a JSON array, into cached
 * requests with ids. It checks that a dual banner shows and closes both requests of one key. It
 * checks that the overlay layer returned by findContainer follows the current activity after the
 * earlier one is destroyed. The tests share state through AdManager.getManager() and
 * SdkManager.getShared().
 */
package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ads.nativead.view2.DualBannerView;
import app.init.SdkManager;
import sdk.core.lib.app.entry.StateHolderTest;
import view.NativeAdView;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void anAdKeyIsParsedOnceIntoRequestsWithIds() {
        // Two array entries give two requests with distinct ids, and each one can be found again
        // by its id.
        List<AdRequest> requests = AdManager.getManager().parseAdInfos("[{\"slotId\":\"a\"},{\"slotId\":\"b\"}]");
        assertEquals(2, requests.size());
        assertNotEquals(requests.get(0).getId(), requests.get(1).getId());
        assertSame(requests.get(1), AdManager.getManager().getAdInfoById(requests.get(1).getId()));
        // Parsing the same key string again returns the very same list object, so a key is parsed
        // once and its requests are reused. Bad or empty JSON yields an empty list rather than an
        // exception.
        assertSame(requests, AdManager.getManager().parseAdInfos("[{\"slotId\":\"a\"},{\"slotId\":\"b\"}]"));
        assertTrue(AdManager.getManager().parseAdInfos("not json").isEmpty());
        assertTrue(AdManager.getManager().parseAdInfos("").isEmpty());
    }

    @Test
    public void theDualBannerShowsBothAdsOfItsKeyAndClosesBoth() {
        Application app = StateHolderTest.startedApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The key names two ids. Each request is marked loaded with a NativeAdView that has a view
        // and a 16x9 cached bitmap. The dual banner is built from the same key string, which maps
        // to the same cached requests.
        String key = "[{\"id\":\"61\"},{\"id\":\"62\"}]";
        List<AdRequest> requests = AdManager.getManager().parseAdInfos(key);
        for (AdRequest request : requests) {
            NativeAdView material = new NativeAdView(app, request);
            material.setView(new View(app));
            material.setCachedBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
            request.onLoadSuccess(material);
        }
        final FrameLayout host = new FrameLayout(activity);
        DualBannerView dual = new DualBannerView(app, key);
        dual.onAdLoaded(new AdContainer() {
            @Override
            public void addADView(View view, String name) {
                host.addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        });
        // The container receives the dual banner itself as its first child, not the two ad views
        // separately.
        assertSame(dual, host.getChildAt(0));

        // Closing the banner removes it from the host and moves both requests of the key to
        // STATE_CLOSED.
        dual.onAdClosed();
        assertEquals(0, host.getChildCount());
        assertEquals(AdRequest.STATE_CLOSED, requests.get(0).getState());
        assertEquals(AdRequest.STATE_CLOSED, requests.get(1).getState());
    }

    @Test
    public void aLayerLeftOnADestroyedActivityMovesToTheCurrentOne() {
        StateHolderTest.startedApp();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        SdkManager.getShared().setActivity(first.get());
        // The layer is first attached under the content frame of the activity set on SdkManager.
        ViewGroup layer = AdManager.getManager().findContainer("recreated");
        assertSame(first.get().findViewById(android.R.id.content), layer.getParent());

        // After the first activity is destroyed, findContainer with the same name returns the same
        // layer. It is reparented to the second activity's content frame and built on the
        // application context, so it is not tied to either activity.
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getShared().setActivity(second);
        assertSame(layer, AdManager.getManager().findContainer("recreated"));
        assertSame(second.findViewById(android.R.id.content), layer.getParent());
        assertSame(second.getApplication(), layer.getContext());
    }
}
