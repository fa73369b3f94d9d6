/*
 * Drives NativeAdActivity under Robolectric. A request parsed from JSON is given a loaded
 * NativeAdView, and the activity is then launched with that request's id as an int extra. The test
 * checks that the ad fills its containers, that a 15-second countdown keeps the close button
 * hidden until it runs out, and that a close click finishes the activity and marks the request
 * closed. A launch without an id finishes at once, and a third test checks that CountdownView
 * draws only the text set last.
 */
package com.renrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import ad.adapter.base.NativeAdProxy;
import sdk.core.lib.app.entry.StateHolderTest;
import view.NativeAdView;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.ui.countdown.CountdownView;
import com.zf.wkcsf.vivo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NativeAdActivityTest {

    @Test
    public void showsTheNativeAdWithItsCountdownThenClosesItself() {
        Application app = StateHolderTest.startedApp();
        // The JSON holds a single object, so the first returned request is the one with id 31, the
        // same value passed below as the launch extra.
        List<AdRequest> requests = AdManager.getManager().parseAdInfos("{\"id\":\"31\"}");
        AdRequest request = requests.get(0);
        NativeAdView material = new NativeAdView(app, request);
        material.setTitle("Title");
        material.setView(new View(app));
        material.setCachedBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // onLoadSuccess attaches the material to the request before launch, so the activity can
        // find it by id; adItem is later checked against it by identity.
        request.onLoadSuccess(material);

        // the extra's name reads ""
        Intent intent = new Intent(app, NativeAdActivity.class).putExtra("", 31);
        // setup() runs create, start and resume, so the containers and the countdown already exist
        // when the asserts run.
        ActivityController<NativeAdActivity> controller = Robolectric.buildActivity(NativeAdActivity.class, intent).setup();
        NativeAdActivity activity = controller.get();
        assertSame(material, activity.adItem);
        // After setup, each of the two containers is expected to hold exactly one child.
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(1, activity.contentContainer.getChildCount());
        assertEquals(View.VISIBLE, activity.countdownView.getVisibility());
        assertEquals(View.GONE, activity.closeButton.getVisibility());
        // the countdown is given the whole 15 s as the time left
        assertEquals(15000, shadowOf(activity.countdownView.timer).getMillisInFuture());

        // Advancing the main looper by the full 15 seconds lets the countdown finish, which swaps
        // the two views: the close button becomes visible and the countdown is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        assertEquals(View.GONE, activity.countdownView.getVisibility());

        // A single close click is expected both to finish the activity and to move the request to
        // STATE_CLOSED.
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
    }

    @Test
    public void withoutARequestIdItClosesAtOnce() {
        StateHolderTest.startedApp();
        // The activity is built without an intent extra, so it has no request id and is expected
        // to be finishing right after setup.
        NativeAdActivity activity = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCountdownDeclaredWithATextDrawsOnlyItsCurrentText() {
        // The attribute set gives cvText the value "5", and setText then replaces it with "3"
        // before drawing.
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.cvText, "5").build());
        view.setText("3");
        List<String> drawn = new ArrayList<>();
        // The Canvas subclass records the strings from both drawText overloads, so the list holds
        // exactly what onDraw painted.
        view.onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        });
        // Only "3" appears; the attribute's "5" is not drawn alongside it.
        assertEquals(Arrays.asList("3"), drawn);
    }
}
