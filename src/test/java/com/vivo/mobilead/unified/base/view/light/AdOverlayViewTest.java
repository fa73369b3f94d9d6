package com.vivo.mobilead.unified.base.view.light;

import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdOverlayViewTest {

    @Test
    public void overlayStopsOnItsHiddenButtonColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the button's colours are hidden strings, "" at run time: Color.parseColor("") fails as written
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AdOverlayView(activity));
    }
}
