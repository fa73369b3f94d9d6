/*
 * Static wrapper over one private SharedPreferences file, and init must run before any other call
 * because every method dereferences the shared prefs field. Scalar values live under a prefix
 * concatenated with a property name and are written with commit. String sets and JSON-encoded maps
 * use the bare property name as their key and are written with apply. Maps are saved as a JSON
 * object string and read back as string maps one or two levels deep.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder2;

public class PrefsStore {
    public static SharedPreferences prefs;

    /**
     * Only the first call opens the file; later calls keep the existing instance even if given
     * another context.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 118), Context.MODE_PRIVATE);
        }
    }

    public static int getInt(String prefKey, String property, int def) {
        return prefs.getInt(buildKey(prefKey, property), def);
    }

    public static void putLong2(String prefKey, String property, long value) {
        // commit writes synchronously on the calling thread; its success result is ignored.
        prefs.edit().putLong(buildKey(prefKey, property), value).commit();
    }

    public static String getString(String prefKey, String property, String def) {
        return prefs.getString(buildKey(prefKey, property), def);
    }

    public static void putInt2(String prefKey, String property, int value) {
        prefs.edit().putInt(buildKey(prefKey, property), value).commit();
    }

    public static long getLong(String prefKey, String property, long def) {
        return prefs.getLong(buildKey(prefKey, property), def);
    }

    public static boolean getBoolean(String prefKey, String property, boolean def) {
        return prefs.getBoolean(buildKey(prefKey, property), def);
    }

    @SuppressLint("ApplySharedPref")
    public static void putBoolean2(String prefKey, String property, boolean value) {
        prefs.edit().putBoolean(buildKey(prefKey, property), value).commit();
    }

    public static void putString2(String prefKey, String property, String value) {
        prefs.edit().putString(buildKey(prefKey, property), value).commit();
    }

    public static boolean contains(String prefKey, String property) {
        return prefs.contains(buildKey(prefKey, property));
    }

    /**
     * Unlike the prefixed setters, the key here is the bare property and apply writes
     * asynchronously; a null set removes the entry.
     */
    public static void putStringSet2(String property, @Nullable Set<String> set) {
        prefs.edit().putStringSet(property, set).apply();
    }

    public static Set<String> getStringSet(String property, @Nullable Set<String> defaultValues) {
        return prefs.getStringSet(property, defaultValues);
    }

    /**
     * Concatenation with no separator, so ("ab", "c") and ("a", "bc") both give "abc" and share
     * one entry.
     */
    public static String buildKey(String prefKey, String property) {
        return prefKey + property;
    }

    /**
     * Values are read with getString, so numbers and nested objects come back in string form.
     * Invalid JSON prints the error and returns the entries read so far, which is an empty map
     * when parsing fails at the start.
     */
    public static HashMap<String, String> parseStringMap(String jsonStr) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(jsonStr);
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                hashMap.put(key, jSONObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Nullable
    public static HashMap<String, HashMap<String, String>> getNestedMap(String property) {
        String json = prefs.getString(property, "");
        if (json.length() <= 0) {
            return null;
        }
        HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(json);
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                hashMap.put(key, parseStringMap(jSONObject.getString(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            edit.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }
}
