/*
 * Checks how RemoteConfigReader and NativeHelper connect the game to the engine. startSdk readies
 * the shared SdkManager, value lookups log a GameEngine line carrying the key and answer empty
 * here, and notifyComplete calls the listener once. NativeHelper hands over the app context, the
 * package key and asset text. A third test follows native log lines from NativeLogger into the
 * stored report records and the GameEngine log. Before each test, a resumed SettingsActivity is
 * put into UnityPlayer.currentActivity.
 */
package com.gardadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.init.SdkManager;
import app.util.MmkvStore;

import com.dorronex.NativeLogger;
import com.gardalio.NativeHelper;
import com.lunvle.DeviceInfoCollector;
import com.galvarex.SettingsActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigReaderTest {

    @Before
    public void startEngine() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Only an exact match of the whole message counts; a line that merely contains the text does
     * not.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startSdkMakesTheSdkReadyAndValuesAreThenAskedOfTheEngine() {
        // A one-element array lets the anonymous listener change the count, because a local
        // captured by it must be effectively final.
        final int[] completed = {0};
        RemoteConfigReader.setListener(new RemoteConfigReader.Callback2() {
            @Override
            public void onComplete() {
                completed[0]++;
            }
        });
        RemoteConfigReader.startSdk();
        assertTrue(SdkManager.getShared().isReady());

        // No engine answers here, so the value reads empty, and the request shows up only as a
        // GameEngine log line that ends with the key.
        assertEquals("", RemoteConfigReader.fetchValue("level_cap"));
        assertTrue(logged("GameEngine", "rfUj level_cap"));
        assertEquals("", RemoteConfigReader.readJsonField("x5"));

        RemoteConfigReader.notifyComplete();
        // The listener registered above was called exactly once.
        assertEquals(1, completed[0]);
    }

    @Test
    public void theEngineReadsTheAppContextPackageKeyAndAssetsThroughNativeHelper() {
        assertEquals("com.zf.wkcsf.vivo", NativeHelper.getContext().getPackageName());
        assertEquals(DeviceInfoCollector.getPackageKey(), NativeHelper.getPid());
        // The package id handed to the engine is the 32-character key DeviceInfoCollector gives.
        assertEquals(32, NativeHelper.getPid().length());
        // A missing asset yields an empty string rather than an exception.
        assertEquals("", NativeHelper.getData("no_such_asset.json"));
    }

    @Test
    public void nativeLogLinesGoToTheReportUploaderAndTheEngine() {
        RemoteConfigReader.startSdk();
        NativeLogger.logMessage(Log.INFO, "engine line");
        // a record of the behaviour reporter, kept until the report server (unset here) takes it
        assertTrue(MmkvStore.getString("report_records", "").contains("{\"name\":\"report\",\"data\":{\"line\":\"engine line\"}}"));

        // The level appears in parentheses in the GameEngine line, just before the text, e.g. (2)
        // for level 2.
        NativeLogger.logIfEnabled(2, "debug line");
        assertTrue(logged("GameEngine", "xjlEnQEUPbhCJLCbMh(2) debug line"));
    }
}
