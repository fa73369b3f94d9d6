/*
 * Checks the UnifiedNativeExpressAd facade through one shared listener that writes every callback
 * into a single list: the ready view itself, error codes as integers, and the strings show, click
 * and close. One test loads a position, idles the main looper, attaches the delivered view and
 * clicks its first child. The other test loads with an empty position id and expects only an error
 * code.
 */
package com.vivo.mobilead.unified.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.expressvideo.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedNativeExpressAdTest {
    /**
     * These are instance fields, and JUnit creates a fresh test instance for each method, so each
     * test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();
    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        public void onAdReady(VivoNativeExpressView v) { events.add(v); }
        public void onAdFailed(VivoAdError e) { events.add(e.getCode()); }
        public void onAdShow(VivoNativeExpressView v) { events.add("show"); }
        public void onAdClick(VivoNativeExpressView v) { events.add("click"); }
        public void onAdClose(VivoNativeExpressView v) { events.add("close"); }
    };

    @Test
    public void gdtAdLoadsRendersShowsAndClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedNativeExpressAd ad = new UnifiedNativeExpressAd(activity, new AdParams.Builder("pos-1").build());
        ad.setAdListener(listener);
        ad.load();
        // Idling runs whatever the load posted to the main looper, so the list is read only after
        // any posted delivery has happened.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one event is allowed before the view is attached: the ready view. No show or
        // click has been recorded yet.
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof ExpressVideoView);
        ExpressVideoView view = (ExpressVideoView) events.get(0);
        activity.setContentView(view);
        ((ViewGroup) view).getChildAt(0).performClick();
        // After the view is attached and its first child is clicked, the list must read ready
        // view, then show, then click.
        assertEquals(List.of(view, "show", "click"), events);
        // The same ad then reports its price as -3002.
        assertEquals(-3002, ad.getPrice());
    }

    @Test
    public void loadWithoutPositionFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This failure arrives without any looper idle, so it is reported during load itself, and
        // 402116 is the only event.
        UnifiedNativeExpressAd ad = new UnifiedNativeExpressAd(activity, new AdParams.Builder("").build());
        ad.setAdListener(listener);
        ad.load();

        assertEquals(List.of(402116), events);
    }
}
