/*
 * Shows a HookChecker dialog on a fully set-up Robolectric activity, attaches a LoginTipListener
 * whose methods bump the two counters on the test instance, and then drives the dialog through its
 * two buttons and the back key. The dialog must stay open through a confirm and a back press, and
 * close only on cancel.
 */
package app.sdk.channel.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zf.wkcsf.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.login.callback.LoginTipListener;

@RunWith(RobolectricTestRunner.class)
public class HookCheckerTest {
    /**
     * Each counter is read only after the button click that should change it, so a value of 1
     * means exactly one callback came through.
     */
    private int confirms;
    private int cancels;

    @Test
    public void agreeCallsConfirmAndRefuseCallsCancelAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HookChecker dialog = new HookChecker(activity);
        dialog.setListener(new LoginTipListener() {
            @Override
            public void onConfirm() {
                confirms++;
            }

            @Override
            public void onCancel() {
                cancels++;
            }
        });
        dialog.show();

        // Clicking dh5 reports a confirm but leaves the dialog open, so the back-key and cancel
        // steps that follow still act on a showing dialog.
        dialog.findViewById(R.id.dh5).performClick();
        assertEquals(1, confirms);
        assertTrue(dialog.isShowing());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.mq5).performClick();
        assertEquals(1, cancels);
        assertFalse(dialog.isShowing());
    }
}
