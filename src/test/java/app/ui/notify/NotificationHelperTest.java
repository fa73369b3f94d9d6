/*
 * Exercises NotificationHelper against the real NotificationManager that the test puts into the
 * helper. A download notification is keyed by its URL, through idFor, from show through progress
 * updates to completion and cancel. Tapping a completed notification opens the file through a
 * content URI with read permission. A second test renders the styled layout of a different show
 * call and checks its title.
 */
package app.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.zf.wkcsf.vivo.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    /**
     * Used only as a key; no request is made to it.
     */
    private static final String URL = "http://127.0.0.1/game.apk";
    private Application app;
    private NotificationManager manager;
    private NotificationHelper helper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        // getInstance reuses a static instance, so clearing it makes each test build a new helper
        // for this application.
        NotificationHelper.instance = null;
        helper = NotificationHelper.getInstance(app);
        // the helper asks for the service under a hidden name, which reads "" here
        assertNull(helper.manager);
        // With the real manager in place, shadowOf(manager) sees every notification the helper
        // posts or cancels.
        helper.manager = manager;
    }

    @Test
    public void showsUpdatesAndCompletesADownloadThenItsTapOpensTheFile() throws Exception {
        helper.show("Game", "Downloading", URL, 0, 1);
        // The id comes from the URL alone, so updateProgress, completeDownload and cancel all
        // reach the same notification when given the same URL.
        int id = helper.idFor(URL);
        assertNotNull(shadowOf(manager).getNotification(id));

        helper.updateProgress(40, URL);
        assertEquals(40, shadowOf(manager).getNotification(id).extras.getInt(Notification.EXTRA_PROGRESS));

        File apk = new File(app.getCacheDir(), "game.apk");
        // An empty file is enough; completeDownload only needs a file to point at.
        new FileOutputStream(apk).close();
        helper.completeDownload(apk, URL);
        Notification done = shadowOf(manager).getNotification(id);
        // Completion sets the progress to 100 whatever the last update was.
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));

        done.contentIntent.send();
        // Sending the PendingIntent records the activity start only after the main looper runs.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.zf.wkcsf.vivo/cache/game.apk", opened.getData().toString());
        // Masking leaves only the read-grant bit, so the check ignores any other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void styledNotificationShowsTheDownloadLayoutAndCancelForgetsIt() {
        // The last argument is 2 here instead of 1, and this show is the one whose contentView
        // holds the download layout.
        helper.show("Game", "Downloading", URL, 0, 2);
        int id = helper.idFor(URL);
        Notification shown = shadowOf(manager).getNotification(id);
        FrameLayout parent = new FrameLayout(app);
        // The RemoteViews are inflated into a throwaway parent so the bf1 title can be read.
        TextView title = shown.contentView.apply(app, parent).findViewById(R.id.bf1);
        assertEquals("Game", title.getText().toString());

        // cancel takes the URL, not the id, and removes the notification.
        helper.cancel(URL);
        assertNull(shadowOf(manager).getNotification(id));
    }
}
