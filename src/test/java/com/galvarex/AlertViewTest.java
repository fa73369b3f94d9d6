/*
 * Drives AlertView's dialog through Robolectric and checks which code each button sends back to
 * the engine. setUp gives UnityPlayer a resumed activity and names the receiving object and
 * method. Each test then shows the dialog, idles the main looper so posted work runs, clicks a
 * button, and scans the Unity log for the matching UnitySendMessage line. The positive button
 * sends 0, the neutral sends 1 and the negative sends 2. When the negative text is null, the
 * neutral text moves onto the negative slot.
 */
package com.galvarex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {
    private final AlertView alertView = new AlertView();

    @Before
    public void setUp() {
        // setup() takes SettingsActivity through create, start and resume, and the result is
        // handed to AlertView through UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        alertView.Initialise("AlertObject", "OnAlertResponse");
    }

    /**
     * A match on any Unity log line counts. A code already sent by an earlier Show in the same
     * test therefore still returns true.
     */
    private boolean sent(String code) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.equals("UnitySendMessage AlertObject.OnAlertResponse(" + code + ")")) {
                return true;
            }
        }
        return false;
    }

    /**
     * After the click, the main looper is idled so that the work the click posts runs before the
     * assertions.
     */
    private void click(int button) {
        alertView.alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThreeButtonsAndEachSendsItsCode() {
        alertView.Show("Title", "Message", "Yes", "Later", "No", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alertView.IsVisible());

        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(sent("2"));
        assertFalse(alertView.IsVisible());

        alertView.Show("Title", "Message", "Yes", "Later", "No", false);
        shadowOf(Looper.getMainLooper()).idle();
        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(sent("1"));

        alertView.Show("Title", "Message", "Yes", "Later", "No", false);
        shadowOf(Looper.getMainLooper()).idle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(sent("0"));
        assertFalse(alertView.IsVisible());
    }

    @Test
    public void withoutNegativeTheNeutralTextSitsOnTheNegativeSlotAndHideCloses() {
        alertView.Show("Title", "Message", "Yes", "Later", null, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive and neutral texts are given, so the neutral button itself is not
        // shown.
        assertTrue(alertView.alert.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() != android.view.View.VISIBLE);

        // The negative slot now carries the neutral text and sends the neutral code 1, not 2.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(sent("1"));

        alertView.Show("Title", "Message", "Yes", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alertView.IsVisible());
        // Hide closes the dialog without a button press. Idling the looper lets the dismissal take
        // effect before visibility is checked.
        alertView.Hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alertView.IsVisible());
    }
}
