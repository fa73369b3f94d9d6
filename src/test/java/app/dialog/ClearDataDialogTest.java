/*
 * Walks the clear-data flow on a plain activity: HookChecker.showConfirmDialog puts up an alert
 * titled with the dxt string, and its positive button leads to a second alert titled u75. The
 * second dialog's window is sized to a quarter of the display height, and its negative button
 * closes it. The kkm string is only checked to carry a %s placeholder.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.zf.wkcsf.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class ClearDataDialogTest {

    @Test
    public void confirmLeadsToTheClearingDialogAQuarterOfTheScreenHigh() {
        StateHolderTest.startedApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HookChecker.showConfirmDialog(activity);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dxt), Shadows.shadowOf(confirm).getTitle().toString());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted to the main looper, so the next dialog exists
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog clearing = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(confirm, clearing);
        assertEquals(activity.getString(R.string.u75), Shadows.shadowOf(clearing).getTitle().toString());
        // Example: a display 1920 pixels high gives 480; the cast truncates, so a height of 1921
        // also gives 480.
        int quarter = (int) (activity.getResources().getDisplayMetrics().heightPixels / 4.0f);
        assertEquals(quarter, clearing.getWindow().getAttributes().height);

        clearing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog is checked only after the looper has run whatever the negative click posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clearing.isShowing());
        assertTrue(activity.getString(R.string.kkm).contains("%s"));
    }
}
