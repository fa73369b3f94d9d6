/*
 * Checks VivoExpressAdLoader on its success path. The app context holder is initialised with the
 * activity, then a load followed by a main-looper idle must deliver exactly one ready view.
 * Clicking that view must be reported as a click.
 */
package com.vivo.mobilead.unified.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoExpressAdLoaderTest {

    @Test
    public void ownAdIsReadyAfterTheSdkStartsAndReportsItsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder is initialised before the loader is created and loaded; this setup is part of
        // what the ready path is tested under.
        AppContextHolder.getInstance().init(activity);
        VivoExpressAdLoader loader = new VivoExpressAdLoader(activity, new AdParams.Builder("pos-3").build());
        final List<Object> events = new ArrayList<>();
        loader.setAdListener(new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView v) { events.add(v); }
            public void onAdFailed(VivoAdError e) { events.add(e.getCode()); }
            public void onAdShow(VivoNativeExpressView v) { }
            public void onAdClick(VivoNativeExpressView v) { events.add("click"); }
            public void onAdClose(VivoNativeExpressView v) { }
        });

        loader.load();
        // Idling the main looper lets any posted ready callback run before the list size is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        // assertSame on the class requires exactly VivoNativeExpressView, not any subclass of it.
        assertSame(VivoNativeExpressView.class, events.get(0).getClass());
        ((VivoNativeExpressView) events.get(0)).performClick();
        // onAdShow and onAdClose record nothing here, so the click lands directly after the ready
        // view, at index 1.
        assertEquals("click", events.get(1));
    }
}
