package com.vivo.mobilead.unified.base.view.adinfo;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInfoViewTest {

    @Test
    public void advertiserBarStopsAtItsHiddenNameColour() {
        // the advertiser name's colour is a hidden string, "" at run time, which Color.parseColor cannot read
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> new AdInfoView(RuntimeEnvironment.getApplication()));
    }
}
