/*
 * Gathers device and app identifiers, device state readings and small codec helpers as static
 * methods that use the context held by SdkManager. Debug values live in MmkvStore under fixed
 * keys, and the id getters layer them over system values: a saved device id wins over ANDROID_ID,
 * and getDeviceIdOrFallback then falls back to a saved fallback id and finally to an install UUID
 * made once. Most lookups turn failures into "", 0 or null instead of throwing.
 */
package com.lunvle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.init.SdkManager;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.util.MmkvStore;

/**
 * Device and app identifiers for analytics, ads and pay, and the debug overrides that the debug
 * screen (com.selvolio.ui.DebugActivity) shows and saves; the overrides are kept in {@link MmkvStore}.
 */
public final class DeviceInfoCollector {
    private static final String TAG = "DeviceInfoCollector";
    /**
     * MmkvStore keys; renaming one makes values saved under the old key unreachable.
     */
    private static final String KEY_TOKEN = "dic_token";
    private static final String KEY_SECRET = "dic_secret";
    private static final String KEY_BRAND = "dic_brand";
    private static final String KEY_REPORT_FLAG = "dic_report_flag";
    private static final String KEY_IDENTIFIER = "dic_identifier";
    private static final String KEY_VERSION = "dic_version";
    private static final String KEY_USER_TAG = "dic_user_tag";
    private static final String KEY_OAID = "dic_oaid";
    private static final String KEY_VALUE = "dic_value";
    private static final String KEY_FALLBACK_ID = "dic_fallback_id";
    private static final String KEY_COUNTER = "dic_counter";
    private static final String KEY_STRING_G = "dic_string_g";
    private static final String KEY_STRING_I = "dic_string_i";
    private static final String KEY_STRING_J = "dic_string_j";
    private static final String KEY_X6 = "dic_x6";
    private static final String KEY_UUID = "dic_uuid";
    private static final String KEY_EXTRA = "dic_extra";
    private static final String KEY_CHECKED = "dic_checked";

    private DeviceInfoCollector() {}

    /**
     * Every system lookup goes through this, so SdkManager must already hold a context before any
     * of them is called.
     */
    private static Context context() {
        return SdkManager.getShared().getContext();
    }

    // ---- debug overrides: each getter reads what its setter on the debug screen saves ----

    public static String getStoredStringD() { return MmkvStore.getString(KEY_TOKEN, ""); }
    /**
     * Setters and getters pair by key, not by name: setStoredStringA feeds getStoredStringD,
     * setStoredStringB getStoredStringF, setStoredDeviceTag getStoredBrandKey, setStoredTagA
     * getStoredReportFlag, setStoredStringD getStoredIdentifier, setStoredTagB getStoredUserTag,
     * setStoredOaidA getStoredWithDefault, setStoredUserTag getStoredValueA, setStoredFallbackId
     * getStoredStringC. Unsaved strings read as "" and ints as 0.
     */
    public static void setStoredStringA(String value) { MmkvStore.putString(KEY_TOKEN, value); }

    public static String getStoredStringF() { return MmkvStore.getString(KEY_SECRET, ""); }
    public static void setStoredStringB(String value) { MmkvStore.putString(KEY_SECRET, value); }

    public static String getStoredBrandKey() { return MmkvStore.getString(KEY_BRAND, ""); }
    public static void setStoredDeviceTag(String value) { MmkvStore.putString(KEY_BRAND, value); }

    public static String getStoredReportFlag() { return MmkvStore.getString(KEY_REPORT_FLAG, ""); }
    public static void setStoredTagA(String value) { MmkvStore.putString(KEY_REPORT_FLAG, value); }

    public static String getStoredIdentifier() { return MmkvStore.getString(KEY_IDENTIFIER, ""); }
    public static void setStoredStringD(String value) { MmkvStore.putString(KEY_IDENTIFIER, value); }

    public static String getStoredVersion() { return MmkvStore.getString(KEY_VERSION, ""); }
    public static void storeVersion(String value) { MmkvStore.putString(KEY_VERSION, value); }

    public static String getStoredUserTag() { return MmkvStore.getString(KEY_USER_TAG, ""); }
    public static void setStoredTagB(String value) { MmkvStore.putString(KEY_USER_TAG, value); }

    public static String getStoredWithDefault() { return MmkvStore.getString(KEY_OAID, ""); }
    public static void setStoredOaidA(String value) { MmkvStore.putString(KEY_OAID, value); }

    public static String getStoredValueA() { return MmkvStore.getString(KEY_VALUE, ""); }
    public static void setStoredUserTag(String value) { MmkvStore.putString(KEY_VALUE, value); }

    public static String getStoredStringC() { return MmkvStore.getString(KEY_FALLBACK_ID, ""); }
    public static void setStoredFallbackId(String value) { MmkvStore.putString(KEY_FALLBACK_ID, value); }

    public static int getStoredCounter() { return MmkvStore.getInt(KEY_COUNTER, 0); }
    public static void setStoredCounter(int value) { MmkvStore.putInt(KEY_COUNTER, value); }

    public static String getStoredStringG() { return MmkvStore.getString(KEY_STRING_G, ""); }
    public static String getStoredStringI() { return MmkvStore.getString(KEY_STRING_I, ""); }
    public static String getStoredStringJ() { return MmkvStore.getString(KEY_STRING_J, ""); }

    public static int x6For() { return MmkvStore.getInt(KEY_X6, 0); }

    // ---- identifiers ----

    @SuppressLint("HardwareIds")
    public static String getSettingsId() {
        // ANDROID_ID from secure settings; a null answer becomes "" so callers can test it with
        // isEmpty.
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The id kept for this install: made once, then read back. */
    public static String getCachedUuid() {
        // The UUID is created and saved only when none is stored, so later calls return the saved
        // value.
        String uuid = MmkvStore.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            MmkvStore.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getCachedId() { return getCachedUuid(); }
    public static String getCachedIdA() { return getCachedUuid(); }

    /** The OAID saved on the debug screen, if any. */
    public static String getCachedSystemId() { return getStoredWithDefault(); }

    /** The device id set on the debug screen, else the system's. */
    public static String getStoredOrSystemId() {
        // An empty saved id counts as unset, so clearing the debug field brings back ANDROID_ID.
        String stored = getStoredIdentifier();
        return TextUtils.isEmpty(stored) ? getSettingsId() : stored;
    }

    public static String getCachedDeviceId() { return getStoredOrSystemId(); }

    /** The device id, else the install id when the system gives none. */
    public static String getDeviceIdOrFallback() {
        // Order is saved debug id, ANDROID_ID, saved fallback id, install UUID; the UUID is never
        // empty, so neither is the result.
        String id = getStoredOrSystemId();
        if (TextUtils.isEmpty(id)) {
            id = getStoredStringC();
        }
        return TextUtils.isEmpty(id) ? getCachedUuid() : id;
    }

    /**
     * Lowercase hex of the chosen id: 32 characters for MD5, 64 for SHA-256, or "" if the digest
     * fails.
     */
    public static String getHashedDeviceId() { return digest("MD5", getDeviceIdOrFallback()); }
    public static String getHashedDeviceIdAlt() { return digest("SHA-256", getDeviceIdOrFallback()); }

    public static String getPackageName() { return context().getPackageName(); }
    public static String getPackageKey() { return digest("MD5", getPackageName()); }
    public static String getPackageKeyB() { return digest("SHA-256", getPackageName()); }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Missing package info and a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Reads the int versionCode field; 0 when package info is missing.
        return info == null ? 0 : info.versionCode;
    }

    public static String getDeviceInfoSummary() {
        // For manufacturer M, model X, release 13 and SDK level 33 this gives "M X Android 13
        // (33)".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    // ---- device state ----

    public static long getElapsedRealtime() { return SystemClock.elapsedRealtime(); }

    public static String getWifiSsid() {
        try {
            // The Wi-Fi service comes from the application context; the SSID is returned as the
            // platform reports it, and a null manager, null info or a SecurityException gives "".
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Returns the music stream's volume index, not a percentage; its range depends on the
        // device's maximum for that stream.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getBatteryVoltage() {
        Intent battery = batteryStatus();
        // Reads EXTRA_VOLTAGE from the sticky battery broadcast; 0 when there is none or the extra
        // is missing.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /** Battery charge in percent. */
    public static int getBatteryLevel() {
        Intent battery = batteryStatus();
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 45 on scale 50 gives 45 * 100 / 50 = 90; integer division truncates, and a scale
        // of 0 or less gives 0 instead of dividing by zero.
        return scale > 0 ? level * 100 / scale : 0;
    }

    // ---- extra info kept as one JSON object ----

    public static void putJsonValue(String key, String value) {
        try {
            // Parses the stored object, sets one key and writes the whole text back; if the stored
            // text is not a JSON object the exception is logged and nothing is saved.
            JSONObject extra = new JSONObject(getExtraInfo());
            extra.put(key, value);
            MmkvStore.putString(KEY_EXTRA, extra.toString());
        } catch (JSONException e) {
            LogUtils.logDebugThrowable(TAG, "putJsonValue", e);
        }
    }

    /**
     * "{}" when nothing is stored, so putJsonValue starts from an empty object.
     */
    public static String getExtraInfo() { return MmkvStore.getString(KEY_EXTRA, "{}"); }

    /** Logs the ids once, a few seconds after the attribution SDK started. */
    public static void scheduleDelayedCheck() {
        // Runs on the main thread 5000 ms after each call; the flag is set before logging, and
        // repeated calls each schedule their own run.
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                MmkvStore.putBoolean(KEY_CHECKED, true);
                LogUtils.logDebug(TAG, "device " + getDeviceIdOrFallback() + ", oaid " + getCachedSystemId());
            }
        }, 5000);
    }

    // ---- codecs ----

    /** Decrypts Base64 AES text with the given key (padded or cut to 16 bytes); "" when it cannot. */
    public static String decryptValue(String cipherText, String key) {
        try {
            // The key is cut or zero-padded to 16 UTF-8 bytes, so "abc" becomes those three bytes
            // followed by 13 zeros; a null argument, bad Base64, a wrong key or bad padding all
            // end in "".
            byte[] keyBytes = new byte[16];
            byte[] given = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF prints a negative byte such as -2 as "fe" rather than a
            // sign-extended value.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Null or odd-length input gives an empty array; a non-hex pair is not caught and throws
        // NumberFormatException.
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters becomes one byte: "0aff" gives 10 and (byte) 255 = -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String digest(String algorithm, String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // The text is hashed as UTF-8; an unknown algorithm or null text is caught and gives
            // "".
            return bytesToHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo() {
        try {
            // Any lookup failure gives null, which the version getters turn into "" or 0.
            return context().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static Intent batteryStatus() {
        // Registering a null receiver only returns the last sticky battery intent, or null, and
        // leaves nothing registered to undo.
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
