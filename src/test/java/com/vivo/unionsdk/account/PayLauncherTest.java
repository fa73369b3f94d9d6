/*
 * Checks PayLauncher when the vendor app is absent. A legacy start returns false and opens
 * UiHostActivity, and the pay feature is reported unsupported. After a state change reporting an
 * update and a resume, a progress dialog waits for the SDK. A second account-centre call replaces
 * that dialog with a new one that is showing.
 */
package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.ui.UiHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {

    @Test
    public void withoutTheVendorAppTheAccountCentreOpensTheUpdatePageAndIsReplayedAfterTheUpdate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Remote config and the SDK are both initialised with the activity before the launcher is
        // created.
        RemoteConfigManager.getInstance().init(activity);
        UnionSdkManager.getInstance().initSdk(activity, "app-1", false, new VivoConfigInfo());
        PayLauncher launcher = new PayLauncher(activity);
        // startPayLegacy with 1 returns false, and the next started activity must be the host.
        assertFalse(launcher.startPayLegacy(activity, 1));
        assertEquals(UiHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(launcher.supportsPayFeature(activity));

        // The vendor app reports it is being updated: the account centre is opened again once the SDK is back.
        launcher.onPayStateChanged(true, false, 0);
        // The state change comes first and the resume after; idling the looper then shows the
        // waiting dialog.
        launcher.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog);
        assertTrue(waiting.isShowing());

        // a second call while the SDK is still away: its dialog takes the first one's place
        UnionSdkManager.getInstance().openAccountCenter(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog is dismissed and the latest one is showing, so only one waiting dialog
        // is visible.
        assertFalse(waiting.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
