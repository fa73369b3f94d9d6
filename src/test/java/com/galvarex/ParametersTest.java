/*
 * Checks that Parameters and Utilities read device details, app details, resources by name and the
 * storage path from UnityPlayer.currentActivity. It also checks that, with no activity, the
 * Parameters getters answer fixed defaults. setUp puts a resumed SettingsActivity into
 * currentActivity, and the second test clears it again.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParametersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void readsDeviceAndAppInfoAndLooksUpResourcesByName() {
        // The secure ANDROID_ID is written into Robolectric's settings first, so the getter has a
        // known value to read back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", Parameters.getAndroidId());
        // Only the shape of getDeviceOdin1 is checked: exactly 40 lowercase hex digits.
        assertTrue(Parameters.getDeviceOdin1().matches("[0-9a-f]{40}"));
        assertEquals("Game", Parameters.getAppName());
        assertEquals("com.zf.wkcsf.vivo", Parameters.getAppShortName());

        // Resources are looked up by name. The channel string is expected to start a JSON array of
        // objects, and an unknown name gives id 0 rather than an error.
        assertTrue(Utilities.GetStringResource("notification_channels").startsWith("[{"));
        assertTrue(Utilities.GetDrawableResource("notification_icon") != null);
        assertEquals(0, Utilities.GetResourceId("no_such_id"));
        assertEquals(activity.getFilesDir().getAbsolutePath(), Utilities.GetInternalStoragePath(activity));

        View decor = activity.getWindow().getDecorView();
        // The decor view must end up with exactly these six immersive and layout flags, no more
        // and no fewer.
        Utilities.HideSystemUI(activity.getWindow(), decor);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                decor.getSystemUiVisibility());
    }

    @Test
    public void withoutAnActivityTheGettersAnswerTheirDefaults() {
        // With no activity, each getter falls back: an empty id, version 0.0.0, version code 1 and
        // the short name unknown.
        UnityPlayer.currentActivity = null;
        assertEquals("", Parameters.getAndroidId());
        assertEquals("0.0.0", Parameters.getBundleVersion());
        assertEquals(1, Parameters.getBundleVersionInteger());
        assertEquals("unknown", Parameters.getAppShortName());
    }
}
