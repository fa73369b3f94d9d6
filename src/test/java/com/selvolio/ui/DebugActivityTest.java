/*
 * Checks the debug screen's lock and its saved overrides. Launched with
 * DownloadState.debugUnlocked cleared, DebugActivity shows a password dialog and keeps lockedPanel
 * invisible. The right password sets the flag and reveals the panel, and a save click stores the
 * token, the value and the switch choice, so a second DebugActivity shows them again together with
 * the device id and the SDK status. A wrong password keeps the screen locked, and the dialog's
 * negative button finishes the activity.
 */
package com.selvolio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.init.SdkManager;
import app.runtime.state.DownloadState;

import com.lunvle.DeviceInfoCollector;
import com.zf.wkcsf.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void theDatePasswordUnlocksTheScreenWhoseOverridesAreSavedAndShownAgain() {
        // debugUnlocked is static and shared between tests, so each test resets it before
        // launching.
        DownloadState.debugUnlocked = false;
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.lockedPanel.getVisibility());

        // The date pattern and the password prefix are hidden strings, so today's password reads "".
        AlertDialog password = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button is clicked with the field left empty, and idle() then runs any
        // main-looper work before the flag and the panel are checked.
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadState.debugUnlocked);
        assertEquals(View.VISIBLE, activity.lockedPanel.getVisibility());

        activity.tokenField.setText("token-1");
        activity.valueField.setText("device-7");
        // Spinner position 1 is expected to be stored as counter value 1.
        activity.switchSpinner.setSelection(1);
        // Clicking aiy saves the form: valueField becomes the stored identifier and the spinner
        // position becomes the stored counter.
        activity.findViewById(R.id.aiy).performClick();
        assertEquals("device-7", DeviceInfoCollector.getStoredIdentifier());
        assertEquals(1, DeviceInfoCollector.getStoredCounter());

        // A fresh instance reads the saved values back, which shows they outlive the first
        // activity.
        DebugActivity again = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("token-1", again.tokenField.getText().toString());
        assertEquals("device-7", again.valueField.getText().toString());
        assertEquals(1, again.switchSpinner.getSelectedItemPosition());
        assertEquals(DeviceInfoCollector.getDeviceIdOrFallback(), ((TextView) again.findViewById(R.id.izb)).getText().toString());
        assertEquals(String.valueOf(SdkManager.getShared().getPrimaryStatus()), ((TextView) again.findViewById(R.id.lub)).getText().toString());
    }

    @Test
    public void aWrongPasswordKeepsTheScreenLockedAndCancelCloses() {
        DownloadState.debugUnlocked = false;
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        AlertDialog password = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.lf_)).setText("wrong");
        // The positive button compares the text in the dialog's lf_ field, and "wrong" does not
        // match it.
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(DownloadState.debugUnlocked);
        assertEquals(View.INVISIBLE, activity.lockedPanel.getVisibility());

        // The dialog stays open after a failed attempt, so its negative button can still be
        // clicked, and the activity finishes once the looper has run.
        password.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
