/*
 * Checks under Robolectric that building an AppInfoView on a real, set-up activity throws
 * StringIndexOutOfBoundsException from the constructor itself, which pins how far its construction
 * gets.
 */
package com.vivo.ad.appinfo;

import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoViewTest {

    @Test
    public void stopsAtItsHiddenTitleColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertThrows(StringIndexOutOfBoundsException.class, () -> new AppInfoView(activity));
    }
}
