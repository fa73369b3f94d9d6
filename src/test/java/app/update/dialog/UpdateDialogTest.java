/*
 * Drives UpdateDialog on a set-up activity with a ServerConfig holding the package URL and a mode,
 * 1 for forced and 0 for optional. A forced update ignores the back key and sends its button to
 * the store page. An optional update whose file is already stored offers to install it. A dialog
 * created without update info shows once the info arrives. PrefsStore is reset and set up again
 * before each test so stored download paths do not carry over.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.PrefsStore;

import com.zf.wkcsf.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private static final String APK_URL = "http://127.0.0.1/game.apk";
    private Activity activity;

    @Before
    public void setUp() {
        // Clearing the static prefs makes init bind again to the freshly started app.
        PrefsStore.prefs = null;
        PrefsStore.init(StateHolderTest.startedApp());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * show posts its dialog, so the main looper is idled before the newest dialog is taken.
     */
    private Dialog show(UpdateDialog update, ServerConfig state) {
        update.show(activity, state);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndInstallsThroughTheStore() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "StoreActivity";
        // A store activity must resolve for the market intent, or there is nothing for the left
        // button to open.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);

        Dialog dialog = show(new UpdateDialog(new UpdateDialog.UpdateInfo("1", "Fixes")), new ServerConfig(APK_URL, 1));
        assertTrue(dialog.isShowing());
        assertEquals("Fixes", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        // Mode 1 is the forced update, so back leaves it showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_left_btn).performClick();
        // The left button opens the store page for this app's package id.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void optionalUpdateInstallsTheDownloadedPackage() throws Exception {
        File apk = new File(activity.getCacheDir(), "game.apk");
        new FileOutputStream(apk).close();
        // the downloaded file's path is kept under the package URL (prefs key hidden: "")
        PrefsStore.putString2("", APK_URL, apk.getPath());
        // Mode 0 makes the update optional, and the stored path lets the dialog treat the file as
        // already downloaded.
        ServerConfig state = new ServerConfig(APK_URL, 0);

        Dialog dialog = show(new UpdateDialog(new UpdateDialog.UpdateInfo("2", "New levels")), state);
        assertTrue(state.isActive());
        // The bar shows 100 because the file is already on disk.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());

        dialog.findViewById(R.id.tv_left_btn).performClick();
        // Installing closes the dialog and starts an install intent with a content URI, not a file
        // path.
        assertFalse(dialog.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void dialogWaitsForTheUpdateInfoAndModeZeroShowsNone() {
        // No info is given yet; the dialog returned here is only a reference to compare against.
        UpdateDialog update = new UpdateDialog(null);
        Dialog before = show(update, new ServerConfig(APK_URL, 0));
        update.updateInfo = new UpdateDialog.UpdateInfo("2", "Later");
        // Within two seconds of the info being set, a new dialog is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != before && shown.isShowing());

        // The right button closes the dialog.
        shown.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(shown.isShowing());
        // An UpdateInfo whose first value is "0" shows nothing, so the newest dialog is still the
        // one just closed.
        assertSame(shown, show(new UpdateDialog(new UpdateDialog.UpdateInfo("0", "")), new ServerConfig(APK_URL, 0)));
    }
}
