/*
 * Checks three things about DeviceInfoCollector and PrefsHelper. Stored values kept in MmkvStore
 * come back through DeviceInfoCollector's getters. The device id prefers a stored id, then the
 * system ANDROID_ID, then a stable install id. PrefsHelper stores bytes as hex. The setter and
 * getter names do not pair up, so the first test records which getter returns which setter's
 * value.
 */
package com.lunvle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsHelper;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {
    private Application app;

    @Before
    public void setUp() {
        // the app start has handed SdkManager the Application and set up MmkvStore
        app = RuntimeEnvironment.getApplication();
        // The store is cleared because a stored device id wins over the system id, and one left by
        // another test would break the fallback test.
        MmkvStore.clear();
    }

    @Test
    public void eachDebugOverrideIsReadBackByTheGetterTheDebugScreenShows() {
        // Every value is distinct, so each assertion below shows which setter feeds which getter;
        // for example, setStoredStringA is read back by getStoredStringD.
        DeviceInfoCollector.setStoredStringA("token");
        DeviceInfoCollector.setStoredStringB("key");
        DeviceInfoCollector.setStoredDeviceTag("brand");
        DeviceInfoCollector.setStoredTagA("flag");
        DeviceInfoCollector.setStoredStringD("device-9");
        DeviceInfoCollector.storeVersion("main");
        DeviceInfoCollector.setStoredTagB("count");
        DeviceInfoCollector.setStoredOaidA("oaid");
        DeviceInfoCollector.setStoredUserTag("data");
        DeviceInfoCollector.setStoredFallbackId("label");
        DeviceInfoCollector.setStoredCounter(1);

        assertEquals("token", DeviceInfoCollector.getStoredStringD());
        assertEquals("key", DeviceInfoCollector.getStoredStringF());
        assertEquals("brand", DeviceInfoCollector.getStoredBrandKey());
        assertEquals("flag", DeviceInfoCollector.getStoredReportFlag());
        assertEquals("device-9", DeviceInfoCollector.getStoredIdentifier());
        assertEquals("main", DeviceInfoCollector.getStoredVersion());
        assertEquals("count", DeviceInfoCollector.getStoredUserTag());
        assertEquals("oaid", DeviceInfoCollector.getStoredWithDefault());
        assertEquals("data", DeviceInfoCollector.getStoredValueA());
        assertEquals("label", DeviceInfoCollector.getStoredStringC());
        assertEquals(1, DeviceInfoCollector.getStoredCounter());
        // the stored device id wins over the system's
        assertEquals("device-9", DeviceInfoCollector.getDeviceIdOrFallback());
        // The cached system id returned here is the value stored through setStoredOaidA.
        assertEquals("oaid", DeviceInfoCollector.getCachedSystemId());
    }

    @Test
    public void deviceIdFallsBackToTheSystemIdThenToTheInstallId() {
        // With nothing stored, the system ANDROID_ID is returned as set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", DeviceInfoCollector.getDeviceIdOrFallback());
        // The hashed form of the device id is 32 characters long.
        assertEquals(32, DeviceInfoCollector.getHashedDeviceId().length());

        // Clearing the secure id leaves no system id, so an install id is used. Two calls return
        // the same value, so it is kept rather than made anew on each call.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String installId = DeviceInfoCollector.getDeviceIdOrFallback();
        assertFalse(installId.isEmpty());
        assertEquals(installId, DeviceInfoCollector.getDeviceIdOrFallback());
        assertEquals("com.zf.wkcsf.vivo", DeviceInfoCollector.getPackageName());
    }

    @Test
    public void prefsHelperKeepsBytesAsHexInTheStore() {
        byte[] value = {0, 15, -1, 42};
        // The bytes come back unchanged under key 19. bytesToHex gives two lowercase digits per
        // byte: 0 is 00, 15 is 0f, -1 is ff and 42 is 2a.
        PrefsHelper.saveString(19, value);
        assertArrayEquals(value, PrefsHelper.loadBytes(19));
        assertEquals("000fff2a", DeviceInfoCollector.bytesToHex(value));
    }
}
