/*
 * Checks screens hosted by UiHostActivity. A helper builds the host from UiHostActivity.newIntent
 * with the app's own package name, a screen class and a map of string parameters. Each test then
 * inspects the latest dialog Robolectric recorded.
 */
package com.vivo.sdkplugin.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.vivo.unionsdk.ui.UiHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HostedDialogsTest {

    /**
     * setup() takes the host through create, start and resume, so the screen's dialog is already
     * shown when the helper returns.
     */
    private UiHostActivity open(Class<?> screen, Map<String, String> params) {
        return Robolectric.buildActivity(UiHostActivity.class, UiHostActivity.newIntent(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageName(), screen, params)).setup().get();
    }

    @Test
    public void noticeShowsOverTheHostAndKeepsTheBackKey() {
        UiHostActivity host = open(NoticeDialogEntry.class, new HashMap<String, String>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialogEntry.NoticeDialog);
        assertTrue(dialog.isShowing());
        // Pressing back while the notice is showing must not finish the host activity.
        host.onBackPressed();
        assertFalse(host.isFinishing());
    }

    @Test
    public void payTipsWithTheEmptyErrorTypeOpenTheRedirectDialog() {
        Map<String, String> params = new HashMap<>();
        // A single empty key mapped to an empty value is the parameter set that leads to the
        // redirect dialog.
        params.put("", "");
        open(PayTipsController.class, params);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipsController.WebRedirectDialog);
    }
}
