/*
 * Drives the login notice queue on the main looper and reads the dialogs it puts up. Each test
 * resets the shared preferences, starts the app and resumes a fresh activity through the SDK
 * manager before any notice is asked for. Each showNextNotice call closes the dialog on screen,
 * and after a one-second idle the next notice appears: the fixture's 1003 comes before 1001, and
 * once both are used no new dialog shows. Marks kept in preferences stop a later DownloadState
 * from showing the same notice again.
 */
package app.core.launch.notice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.init.SdkManager;
import app.util.PrefsStore;

import com.zf.wkcsf.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    // every hidden key reads "": each notice's fields all take its one value, the rule number
    private static final String NOTICES = "{\"\":{\"\":[{\"\":\"1001\"},{\"\":\"1003\"}]}}";

    @Before
    public void setUp() {
        // the prefs of an earlier test's app would keep its shown-notice marks
        PrefsStore.prefs = null;
        PrefsStore.init(StateHolderTest.startedApp());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getShared().activityOnResume(activity);
    }

    private static Dialog shownAfterASecond() {
        // Idling for 1000 ms runs any main-looper work posted up to a second ahead, which is when
        // the notice dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The latest dialog is returned even if nothing new was shown, and the assertSame checks
        // below rely on that.
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString();
    }

    @Test
    public void noticesShowOneAfterAnotherByPriority() {
        DownloadState notices = new DownloadState();
        notices.showNextNotice(NOTICES);
        Dialog first = shownAfterASecond();
        assertTrue(first.isShowing());
        // 1003 is second in the JSON yet shown first, so the queue does not keep the order of the
        // list.
        assertEquals("1003", title(first));
        assertEquals("1003", ((TextView) first.findViewById(R.id.login_notice_tip)).getText().toString());

        notices.showNextNotice(NOTICES);
        // The current dialog is closed by the call itself, before the looper runs again.
        assertFalse(first.isShowing());
        Dialog second = shownAfterASecond();
        assertEquals("1001", title(second));

        notices.showNextNotice(NOTICES);
        assertFalse(second.isShowing());
        // With both notices used, the latest dialog is still the second one, so no further dialog
        // was created.
        assertSame(second, shownAfterASecond());
    }

    @Test
    public void aShowOnceNoticeIsNotShownAgain() {
        String once = "{\"\":{\"\":[{\"\":\"1001\"}]}}";
        new DownloadState().showNextNotice(once);
        Dialog shown = shownAfterASecond();
        assertEquals("1001", title(shown));
        shown.dismiss();

        new DownloadState().showNextNotice(once);
        // A brand-new DownloadState still skips 1001, so the shown mark is read from preferences
        // rather than held in the object.
        assertSame(shown, shownAfterASecond());
    }

    @Test
    public void aDailyNoticeIsShownOnceADay() {
        String daily = "{\"\":{\"\":[{\"\":\"1002\"}]}}";
        new DownloadState().showNextNotice(daily);
        Dialog shown = shownAfterASecond();
        assertEquals("1002", title(shown));

        new DownloadState().showNextNotice(daily);
        // Within the same test, and so the same day, a second request brings up no new dialog even
        // though the first was not dismissed.
        assertSame(shown, shownAfterASecond());
    }
}
