package com.vivo.mobilead.unified.base.view.adwidget;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconTextAdViewTest {

    @Test
    public void tileStopsAtItsHiddenTitleColour() {
        // the title colour is a hidden string, "" at run time, which Color.parseColor cannot read
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> new IconTextAdView(RuntimeEnvironment.getApplication(), 2));
    }
}
