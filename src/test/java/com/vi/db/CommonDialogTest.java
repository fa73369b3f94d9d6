/*
 * Checks that CommonDialog's checkbox starts from DeviceInfoCollector's stored counter, where 1
 * shows as checked. The bkp button closes the dialog without saving the unchecked box, while the
 * iov button closes it and saves the unchecked box as 0.
 */
package com.vi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lunvle.DeviceInfoCollector;
import com.zf.wkcsf.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app opens the switch dialog; it is shown on an Activity as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void theBoxShowsTheStoredSwitchAndOkSavesItWhileCloseDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A stored counter of 1 is expected to show the box checked.
        DeviceInfoCollector.setStoredCounter(1);
        CommonDialog dialog = new CommonDialog(activity);
        dialog.show();
        assertTrue(dialog.checkBox.isChecked());

        dialog.checkBox.setChecked(false);
        dialog.findViewById(R.id.bkp).performClick();
        assertFalse(dialog.isShowing());
        // The counter is still 1, because bkp closed the dialog without writing the unchecked box.
        assertEquals(1, DeviceInfoCollector.getStoredCounter());

        CommonDialog again = new CommonDialog(activity);
        again.show();
        // A new dialog reads the counter again, and since it is still 1 the box starts checked.
        assertTrue(again.checkBox.isChecked());
        again.checkBox.setChecked(false);
        again.findViewById(R.id.iov).performClick();
        assertFalse(again.isShowing());
        // The counter is now 0, because iov wrote the unchecked box before closing.
        assertEquals(0, DeviceInfoCollector.getStoredCounter());
    }
}
