/*
 * Checks that building AdCardView on a live activity throws StringIndexOutOfBoundsException before
 * any ad is set. The stack trace shows the card's initViews on the path, and shows that the first
 * frame in the SDK's own packages is BackgroundUtil.createRoundBackground, where the colour is
 * read.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {

    @Test
    public void theCardStopsAtTheHiddenColourOfItsBackgroundBeforeAnyAdIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        StringIndexOutOfBoundsException error = assertThrows(StringIndexOutOfBoundsException.class,
                () -> new AdCardView(activity));
        StackTraceElement[] trace = error.getStackTrace();
        // equals matches only the card class itself, not nested classes, and takes its topmost
        // frame.
        StackTraceElement cardFrame = Arrays.stream(trace)
                .filter(frame -> frame.getClassName().equals(AdCardView.class.getName())).findFirst().get();
        assertEquals("initViews", cardFrame.getMethodName());
        // The first frame whose class starts with "com.vivo." is the deepest SDK frame, just below
        // the platform call that throws.
        StackTraceElement colourFrame = Arrays.stream(trace)
                .filter(frame -> frame.getClassName().startsWith("com.vivo.")).findFirst().get();
        assertEquals("com.vivo.ad.appinfo.BackgroundUtil.createRoundBackground",
                colourFrame.getClassName() + "." + colourFrame.getMethodName());
    }
}
