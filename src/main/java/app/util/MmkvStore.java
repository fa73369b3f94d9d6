/*
 * A static facade over one MMKV store, opened by storeId in multi-process mode, that every
 * accessor reopens through getMMKV. init must be called first. It initializes MMKV only when no
 * root dir is set and migrates legacy data once, and the static initialized flag guards both steps
 * against repeat calls. SessionTimer init runs on every call. The migration writes a done flag so
 * later runs skip it.
 */
package app.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public final class MmkvStore {
    private static boolean initialized = false;
    /**
     * Decoded once at class load, so the store id is fixed for the life of the process.
     */
    private static final String storeId = new String(xorDecode(new byte[] {}, 29));


    private MmkvStore() {}

    public static void init(Context context) {
        if (!initialized) {
            // Skips initialize when a root dir already exists, for example when MMKV was set up
            // elsewhere.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        // Runs on each call, even when initialized is already true.
        SessionTimer.sharedInstance().init();
        initialized = true;
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets other processes of the app share this store's file.
        return MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * 迁移以前的旧的保存偏好存储
     */
    private static void migrateLegacyPrefs(Context context) {
        // Migrates only while an int key is still 0 and the done flag is false. If an int in the
        // default MMKV is 0, it copies another int over from the default MMKV; otherwise it
        // imports the named SharedPreferences file.
        if (getInt(StringDecoder2.decode(new byte[] {}, 49), 0) == 0
            && !getBoolean(StringDecoder.decode(new byte[] {}, 168), false)) {

            if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[] {}, 130), 0) == 0) {
                putInt(StringDecoder.decode(new byte[] {}, 142), MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[] {}, 102), 0));
            } else {
                SharedPreferences legacyPrefs = context.getSharedPreferences(StringDecoder2.decode(new byte[] {}, 211), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(legacyPrefs);
            }
            // Marking completion here makes later init calls skip the import.
            putBoolean(StringDecoder2.decode(new byte[] {}, 61), true);
        }
    }

    // Undoes the chained XOR of the bytes, then XORs the first byte with the key.
    private static byte[] xorDecode(byte[] buffer, Integer key) {
        int i;
        for(i = buffer.length - 1; i > 0; --i) {
            buffer[i] ^= buffer[i - 1];
        }
        // The length check lets an empty buffer pass through unchanged.
        if (buffer.length > 0) buffer[0] ^= key;
        return buffer;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void clear() {
        // Also wipes the migration flag, so migration runs again at the next init in a process
        // where initialized is still false.
        getMMKV().clearAll();
    }


}
