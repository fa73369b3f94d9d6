/*
 * Checks that constructing AdCardDialog for an ad with app info throws
 * StringIndexOutOfBoundsException. It also checks that the innermost dialog2-package frame in that
 * trace is AdCardDialog.initMainContent, so the throw happens inside the card's own content step
 * and not earlier in the shared AdDialog setup.
 */
package com.vivo.ad.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.vivo.ad.model.AdItem2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdCardDialogTest {

    @Test
    public void theCardPassesAdDialogsFrameAndStopsAtTheHiddenColourOfItsAdArea() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem2 ad = new AdItem2(new JSONObject("{\"appInfo\":{\"appName\":\"Game\",\"packageName\":\"com.example.game\"}}"));

        StringIndexOutOfBoundsException error = assertThrows(StringIndexOutOfBoundsException.class,
                () -> new AdCardDialog(activity, ad, ad.getAppInfo(), null, "pos-1", null, null, 1));
        // Stack traces list the innermost call first, so findFirst over frames whose class starts
        // with the dialog2 package gives the deepest dialog2 method on the throwing path; get()
        // requires at least one such frame.
        StackTraceElement firstCardFrame = Arrays.stream(error.getStackTrace())
                .filter(frame -> frame.getClassName().startsWith("com.vivo.ad.dialog2.")).findFirst().get();
        assertEquals(AdCardDialog.class.getName() + ".initMainContent",
                firstCardFrame.getClassName() + "." + firstCardFrame.getMethodName());
    }
}
