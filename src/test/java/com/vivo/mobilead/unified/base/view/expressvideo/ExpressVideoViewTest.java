/*
 * Checks that ExpressVideoView puts the network's NativeExpressADView in as its first child and
 * passes that view's video callbacks on to the app's MediaListener. A network AdError arrives as a
 * VivoAdError with the same code and message, and destroy detaches the listener from the network
 * view.
 */
package com.vivo.mobilead.unified.base.view.expressvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressVideoViewTest {

    @Test
    public void networkVideoEventsReachTheAppsMediaListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeExpressADView gdtView = new NativeExpressADView(activity);
        // An empty anonymous IBidding is enough, since no bidding call is made.
        ExpressVideoView view = new ExpressVideoView(activity, gdtView, "pos-1", "src", "token", new IBidding() {
        });
        activity.setContentView(view);
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener hand the error back to the test.
        final VivoAdError[] error = new VivoAdError[1];
        view.setMediaListener(new MediaListener() {
            public void onVideoCached() { events.add("cached"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPlay() { events.add("play"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoCompletion() { events.add("complete"); }
            public void onVideoError(VivoAdError e) { error[0] = e; }
        });

        assertSame(gdtView, view.getChildAt(0));
        // The callbacks are fired through the listener the view installed on the network view; no
        // cached or play event is sent, so only start, pause and complete are recorded.
        gdtView.getMediaListener().onVideoStart(gdtView);
        gdtView.getMediaListener().onVideoPause(gdtView);
        gdtView.getMediaListener().onVideoComplete(gdtView);
        gdtView.getMediaListener().onVideoError(gdtView, new AdError(5004, "no fill"));
        assertEquals(List.of("start", "pause", "complete"), events);
        assertEquals(5004, error[0].getCode());
        assertEquals("no fill", error[0].getMsg());

        view.destroy();
        // After destroy the network view holds no listener, so later network callbacks cannot
        // reach the app.
        assertNull(gdtView.getMediaListener());
    }
}
