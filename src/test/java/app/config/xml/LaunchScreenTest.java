package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lunvle.DeviceInfoCollector;
import com.zf.wkcsf.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = StateHolderTest.startedApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SplashAdConfig.instance = null;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void launchViewShowsBackgroundAndDeviceIdAndThreeCornerTapsReport() {
        // the start loaded the launch config: its asset is named by a hidden string, so defaults stay
        SplashAdConfig config = SplashAdConfig.getInstance();
        assertTrue(config.loading);
        assertFalse(config.isSkippable());

        View view = config.getView(activity, false);
        assertNotNull(((ImageView) view.findViewById(R.id.avf)).getDrawable());
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.vcf)).getChildCount());
        TextView deviceId = view.findViewById(R.id.wtw);
        assertEquals(DeviceInfoCollector.getHashedDeviceIdAlt(), deviceId.getText().toString());
        assertEquals(View.VISIBLE, deviceId.getVisibility());

        tap(view, 50, 50);
        tap(view, 500, 500);
        tap(view, 50, 50);
        assertTrue(ShadowLog.getLogsForTag("ReportUploader").isEmpty());
        tap(view, 10, 10);
        assertEquals(1, ShadowLog.getLogsForTag("ReportUploader").size());
        tap(view, 10, 10);
        assertEquals(1, ShadowLog.getLogsForTag("ReportUploader").size());
    }

    @Test
    public void noticeColumnShowsTheAgeIconWhoseTipsDialogExplainsTheRating() {
        app.getSharedPreferences("remote_settings", Context.MODE_PRIVATE).edit().putInt("level", 2).commit();
        SplashAdConfig config = SplashAdConfig.getInstance();
        config.setSkippable(true);
        config.setHintText("Publisher");
        config.setChannel(" store ");

        LinearLayout column = config.getView(activity, false).findViewById(R.id.vcf);
        // icon, heading, two notice lines, hint line, channel line
        assertEquals(6, column.getChildCount());
        ImageView icon = (ImageView) column.getChildAt(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(activity.getString(R.string.aus), ((TextView) column.getChildAt(1)).getText().toString());
        assertEquals("store", ((TextView) column.getChildAt(5)).getText().toString());

        icon.performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(activity.getString(R.string.fby), ((TextView) tips.findViewById(R.id.xue)).getText().toString());
        tips.findViewById(R.id.f13).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void tipsTextIsTheFallbackWhenTheStyleDiffersOrNoChannelIsSet() {
        String fallback = activity.getString(R.string.n4p);
        assertEquals(fallback, SplashAdConfig.getInstance().resolveChannel(activity, 2));
        assertEquals("", SplashAdConfig.getInstance().resolveChannel(activity, 1));
        app.getSharedPreferences("remote_settings", Context.MODE_PRIVATE).edit().putString("extra", "v1.2").commit();
        assertEquals("v1.2", SplashAdConfig.getInstance().resolveChannel(activity, 1));
    }
}
