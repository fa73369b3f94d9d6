/*
 * Tests the launch screen built by SplashAdConfig. That covers its view with background, device id
 * and notice column, and the corner-tap report uploaded to a MockWebServer. It also covers the
 * tips dialog opened from the age icon and resolveChannel's choice of text. Remote config is
 * placed straight into SdkManager through loadRemoteConfig. tearDown resets the SplashAdConfig
 * singleton, stops the server and clears the remote config, so no test leaks into the next.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.HookChecker;
import app.init.SdkManager;
import app.analytics.cache.CacheManager;
import app.remoteconfig.RemoteConfigManager;
import app.util.MmkvStore;

import com.lunvle.DeviceInfoCollector;
import com.zf.wkcsf.vivo.R;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {
    private Application app;
    private Activity activity;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        app = StateHolderTest.startedApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system pick a free port on the loopback address; the URL is read back
        // with server.url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the singleton makes the next test build a fresh SplashAdConfig, and
        // loadRemoteConfig(null, "") sets configData to null and empties extraData.
        SplashAdConfig.instance = null;
        server.shutdown();
        loadRemoteConfig(null, "");
    }

    /**
     * Hands SdkManager the remote config as the start loads it after consent (its asset and file are
     * named by hidden strings, so the start finds none here): the JSON's other fields, and its extra
     * data, which its hidden keys keep from being parsed. Null fields: no config.
     */
    public static void loadRemoteConfig(String fields, String extraData) {
        // The fields string is spliced in just before the closing brace, so it must either be
        // empty or begin with a comma, e.g. ,"level":2. A null fields value gives no config at
        // all.
        RemoteConfig config = fields == null ? null : RemoteConfig.fromJson("{\"\":[{\"\":[{\"\":\"x\"}]}]" + fields + "}");
        // configData is private to SdkManager, so ReflectionHelpers sets it; extraData is a static
        // field assigned directly.
        ReflectionHelpers.setField(SdkManager.getShared(), "configData", config);
        RemoteConfig.extraData = extraData;
    }

    /**
     * Sends only an ACTION_DOWN at (x, y) with no matching UP, so the tap sequence below is made
     * of down events alone.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void launchViewShowsBackgroundAndDeviceIdAndThreeCornerTapsReport() throws Exception {
        // the start loaded the launch config: its asset is named by a hidden string, so defaults stay
        SplashAdConfig config = SplashAdConfig.getInstance();
        assertTrue(config.loading);
        assertFalse(config.isSkippable());

        View view = config.getView(activity, false);
        // Without remote config, the background image has a drawable and the notice column has no
        // children.
        assertNotNull(((ImageView) view.findViewById(R.id.avf)).getDrawable());
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.vcf)).getChildCount());
        TextView deviceId = view.findViewById(R.id.wtw);
        assertEquals(DeviceInfoCollector.getHashedDeviceIdAlt(), deviceId.getText().toString());
        assertEquals(View.VISIBLE, deviceId.getVisibility());

        // the report is a record of the behaviour reporter, uploaded to the report server
        MmkvStore.putString(RemoteConfigManager.KEY_SERVER, server.url("/api").toString());
        int records = CacheManager.getInstance().countRecords();
        // The first three taps alternate between two points and must not add a record. The report
        // appears only after the two further taps at (10, 10).
        tap(view, 50, 50);
        tap(view, 500, 500);
        tap(view, 50, 50);
        assertTrue(CacheManager.getInstance().countRecords() <= records); // an upload of earlier records may run meanwhile
        tap(view, 10, 10);
        tap(view, 10, 10);
        String report = "{\"name\":\"report\",\"data\":{\"line\":\"" + app.getPackageName() + " ";
        String body = "";
        // Takes uploads, waiting up to 5 s for each, until one body holds the report prefix. Every
        // upload must go to /api/events.
        for (RecordedRequest upload; !body.contains(report) && (upload = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            assertEquals("/api/events", upload.getPath());
            body = upload.getBody().readUtf8();
        }
        assertTrue(body.contains(report));
        // indexOf equals lastIndexOf only when the prefix occurs exactly once in the body.
        assertEquals(body.indexOf(report), body.lastIndexOf(report)); // one report for the taps
    }

    @Test
    public void noticeColumnShowsTheAgeIconOfTheRemoteConfigWhoseTipsDialogShowsItsExtraData() {
        // Level 2 and a tip come through the remote config fields; the extra data is the text the
        // tips dialog will show.
        loadRemoteConfig(",\"level\":2,\"tip\":\"Tel 100\"", "Rated 12+");
        SplashAdConfig config = SplashAdConfig.getInstance();
        config.setSkippable(true);
        config.setHintText("Publisher");
        // The channel is given with surrounding spaces; the last line of the column shows it
        // trimmed, as store.
        config.setChannel(" store ");

        LinearLayout column = config.getView(activity, false).findViewById(R.id.vcf);
        // icon, heading, two notice lines, hint line, channel line
        assertEquals(6, column.getChildCount());
        ImageView icon = (ImageView) column.getChildAt(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(activity.getString(R.string.aus), ((TextView) column.getChildAt(1)).getText().toString());
        assertEquals("store", ((TextView) column.getChildAt(5)).getText().toString());

        // Clicking the icon opens the tips dialog. Its children from index 2 on are joined, and
        // the result must equal the extra data.
        icon.performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(activity.getString(R.string.fby), ((TextView) tips.findViewById(R.id.xue)).getText().toString());
        // the hidden separator reads "": one line a character, after the title and the close button
        LinearLayout lines = (LinearLayout) tips.findViewById(R.id.xue).getParent();
        StringBuilder text = new StringBuilder();
        for (int i = 2; i < lines.getChildCount(); i++) {
            text.append(((TextView) lines.getChildAt(i)).getText());
        }
        assertEquals("Rated 12+", text.toString());
        // The close button dismisses the tips dialog.
        tips.findViewById(R.id.f13).performClick();
        assertFalse(tips.isShowing());

        // The clear-data alert includes the tip from the remote config in its message.
        HookChecker.clearDataAndExit(activity);
        AlertDialog clearing = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(clearing).getMessage().toString().contains("Tel 100"));
    }

    @Test
    public void tipsTextIsTheFallbackWhenTheStyleDiffersOrNoChannelIsSet() {
        // Without remote config, style 2 gives the fallback string and style 1 an empty string.
        // Once a config is loaded with empty fields, style 1 gives its extra data, v1.2.
        String fallback = activity.getString(R.string.n4p);
        assertEquals(fallback, SplashAdConfig.getInstance().resolveChannel(activity, 2));
        assertEquals("", SplashAdConfig.getInstance().resolveChannel(activity, 1));
        loadRemoteConfig("", "v1.2");
        assertEquals("v1.2", SplashAdConfig.getInstance().resolveChannel(activity, 1));
    }
}
