/*
 * Checks the display cutout helper on a plain Robolectric activity, which reports no cutout, so
 * the safe insets equal the visible frame. The brand helper is chosen from Build.BRAND: the brand
 * "robolectric" gives the generic CutoutProvider, while an empty brand gives OemCutoutProvider.
 */
package app.probe.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CutoutHelperTest {

    @Test
    public void screenWithoutCutoutKeepsTheWholeVisibleFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(CutoutHelper.hasDisplayCutout(activity));
        // With no cutout nothing is taken off the frame, so both calls must give equal rectangles.
        assertEquals(CutoutHelper.INSTANCE.getVisibleFrame(activity), CutoutHelper.getSafeInsets(activity));
    }

    @Test
    public void providerFollowsTheBrand() {
        ShadowBuild.setBrand("robolectric");
        assertSame(CutoutProvider.class, CutoutHelper.INSTANCE.getBrandHelper().getClass());
        // the brand names are hidden strings and read "": a device without brand takes the first
        ShadowBuild.setBrand("");
        assertSame(OemCutoutProvider.class, CutoutHelper.INSTANCE.getBrandHelper().getClass());
    }
}
