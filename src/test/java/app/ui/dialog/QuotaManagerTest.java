/*
 * Checks QuotaManager's spending limits by age level, amounts in fen. Each test sets the level in
 * MmkvStore, and spending already made this month is kept in the AdConfig held by AdConfigHolder.
 * tryShowDialog returns true when an amount is blocked, and the warning dialog then appears after
 * the main looper is idled. The limit switch and the held config are reset after each test because
 * both are static.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.ad.AdConfigHolder;
import app.ad.model.AdConfig;
import app.config.xml.SplashAdConfig;
import app.init.SdkManager;
import app.util.MmkvStore;
import sdk.core.lib.app.entry.StateHolderTest;

import com.zf.wkcsf.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuotaManagerTest {
    private QuotaManager quota;

    @Before
    public void setUp() {
        StateHolderTest.startedApp();
        SdkManager.getShared().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        SplashAdConfig.getInstance().showCountdown = true; // the limit is on
        quota = new QuotaManager();
        // Each test calls init with the same name, so they all work against the same store.
        quota.init("quota_test");
        // A fresh AdConfig starts with no used points, so only what a test adds counts toward the
        // month.
        AdConfigHolder.current = new AdConfig();
    }

    @After
    public void tearDown() {
        SplashAdConfig.getInstance().showCountdown = false;
        AdConfigHolder.current = null;
    }

    /** The age level is kept under a hidden key (read ""); this is the player's level. */
    private void ageLevel(int level) {
        MmkvStore.putString("", String.valueOf(level));
    }

    @Test
    public void aPlayerUnderSixteenIsCappedAtTwoHundredYuanAMonthAndToldSoInDx4() {
        ageLevel(12);
        // 19000 fen spent leaves 1000 fen under the 20000 monthly cap.
        AdConfigHolder.current.addUsedPoints(19000);

        assertFalse(quota.tryShowDialog(800));
        // 800 fits in the 1000 left and is allowed (false); 1200 goes over and is blocked (true).
        assertTrue(quota.tryShowDialog(1200));
        // The dialog is shown through the main looper, so it exists only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView ok = dialog.findViewById(R.id.tv_OK);
        // what is left this month (20000 - 19000 fen), between hidden words
        assertEquals("10", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The OK button closes the dialog.
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void levelsBlockUnderEightCapSingleBuysAndLeaveAdultsFree() {
        ageLevel(7);
        // Level 7 blocks any amount, even 1 fen.
        assertTrue(quota.tryShowDialog(1));

        // A fresh manager for each level, so nothing from the previous check carries over.
        quota = new QuotaManager();
        quota.init("quota_test");
        ageLevel(17);
        assertTrue(quota.tryShowDialog(10001));
        // Level 17 caps a single purchase at 10000 fen: 10001 is blocked, 10000 exactly is
        // allowed.
        assertFalse(quota.tryShowDialog(10000));

        quota = new QuotaManager();
        quota.init("quota_test");
        ageLevel(18);
        // Level 18 passes even 1000000 fen.
        assertFalse(quota.tryShowDialog(1000000));
    }

    @Test
    public void recordResultAddsAPaidOrderOnceAndSkipsFailedOnes() {
        AdConfigHolder.current = null;
        PayParams paid = new PayParams();
        paid.setState(300);
        PayParams failed = new PayParams();
        failed.setState(500);
        // A non-zero error code marks this order as failed.
        failed.setErrorCode(1);

        quota.recordResult(paid);
        quota.recordResult(failed);

        // Only the paid 300 is counted; the failed 500 adds nothing.
        assertEquals(300, quota.getPoints());
    }
}
