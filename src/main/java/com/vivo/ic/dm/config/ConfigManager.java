/*
 * Resolves string settings for a package by asking an ordered list of sources and returning the
 * first non-empty value, or the caller's default. Each package gets two cached sources. A
 * preferences-backed source first imports a checksummed JSON file into SharedPreferences and then
 * answers from the stored values. A file-backed source parses a JSON file into memory. Both parse
 * with the same parseConfig and read with the same readFileBytes. setContext must be called on the
 * singleton before getString, or every lookup returns the default.
 */
package com.vivo.ic.dm.config;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String NO_VALUE = null;
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 8);
    private static final String TEXT_149 = StringDecoder2.decode(new byte[]{}, 149);
    private static final String TEXT_251 = StringDecoder.decode(new byte[]{}, 251);
    private static final String TEXT_207 = StringDecoder2.decode(new byte[]{}, 207);
    private static final String TEXT_190 = StringDecoder2.decode(new byte[]{}, 190);
    private static final String TEXT_198 = StringDecoder2.decode(new byte[]{}, 198);
    private static final String TEXT_244 = StringDecoder2.decode(new byte[]{}, 244);
    private static final String TEXT_55 = StringDecoder.decode(new byte[]{}, 55);
    /**
     * Created lazily by getInstance and kept for the life of the process, so the cached sources
     * and their loaded state persist across calls.
     */
    private static ConfigManager instance = null;
    private Context context;
    /**
     * Maps a package name to its source list, in priority order; created on the first getString
     * call that passes the argument checks.
     */
    private Map<String, List<ConfigSource>> sources;

    /**
     * Answers from a JSON file read directly from disk, with no checksum check; it is the second
     * source tried for a package.
     */
    public class FileConfigSource extends BaseConfigSource implements ConfigSource {
        private Map<String, String> entries;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * Runs at most once per instance because entries becomes non-null before any read. A
         * missing file or bad JSON therefore leaves an empty map that is never reloaded.
         */
        private void load() {
            if (this.entries == null) {
                this.entries = new HashMap();
                File file =
                        new File(StringDecoder.decode(new byte[]{}, 159) + this.packageName);
                byte[] fileBytes = readFileBytes(ConfigManager.this, file);
                if (fileBytes == null) {
                    Log.e(ConfigManager.getTag(), StringDecoder.decode(new byte[]{}, 195));
                    return;
                }
                try {
                    // A null result means the JSON lacked its top-level key; the entries then stay
                    // empty rather than failing.
                    Map parseConfig = parseConfig(ConfigManager.this, fileBytes);
                    if (parseConfig != null) {
                        this.entries.putAll(parseConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // True once load has run, even if it found nothing, so after the first read this no
            // longer checks the file.
            return this.entries != null || new File(StringDecoder.decode(new byte[]{}, 212) + this.packageName).exists();
        }

        @Override
        public String get(String key) {
            // Loading is deferred to the first get, so the file is only read if the preferences
            // source gave an empty value.
            load();
            String str = this.entries.get(key);
            // Missing keys map to "", which lookup treats as "not found" and getString turns into
            // the caller's default.
            return TextUtils.isEmpty(str) ? "" : str;
        }
    }

    /**
     * Imports a config file into SharedPreferences once its checksum is verified, then serves
     * values from those preferences; it is the first source tried for a package.
     */
    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
        /**
         * Set before any work in load, so a failed import is not retried for this instance.
         */
        private boolean loaded = false;
        /**
         * Snapshot of all preference values, taken on the first get and reused afterwards.
         */
        private Map<String, ?> values;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        private void load() {
            if (!this.loaded) {
                this.loaded = true;
                File dir = new File(StringDecoder2.decode(new byte[]{}, 246));
                File file = null;
                if (dir.exists()) {
                    // Matches any file whose full path ends with the package name; only the first
                    // match in listing order is used.
                    File[] listFiles = dir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (file == null) {
                                return false;
                            }
                            String path = file.getPath();
                            return !TextUtils.isEmpty(path) && path.endsWith(PrefsConfigSource.this.packageName);
                        }
                    });
                    if (listFiles != null && listFiles.length > 0) {
                        file = listFiles[0];
                    }
                }
                if (file != null && file.exists()) {
                    String name = file.getName();
                    int lastIndexOf = name.lastIndexOf(this.packageName);
                    // The part of the name before the package name is the expected checksum. A
                    // result of 0 means there is no prefix, and -1 means no match, so both abort
                    // the import.
                    if (lastIndexOf <= 0) {
                        return;
                    }
                    try {
                        SharedPreferences sharedPreferences = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(StringDecoder2.decode(new byte[]{}, 78), Context.MODE_PRIVATE);
                        // The file name prefix is the checksum of the file content
                        String substring = name.substring(0, lastIndexOf);
                        // If the checksum recorded for this package equals the file's prefix, the
                        // same file was already imported and the read is skipped.
                        if (sharedPreferences.getString((StringDecoder2.decode(new byte[]{}, 10) + this.packageName), "").equals(substring)) {
                            Log.i(ConfigManager.getTag(), StringDecoder2.decode(new byte[]{}, 64));
                            return;
                        }
                        byte[] fileBytes = ConfigManager.readFileBytes(ConfigManager.this, file);
                        if (fileBytes == null) {
                            Log.e(ConfigManager.getTag(), StringDecoder.decode(new byte[]{}, 209));
                            return;
                        }
                        // Recomputes the CRC32 of the file's bytes, formats it and compares it
                        // with the name prefix. A file with the right name but changed content is
                        // rejected before anything is written.
                        CRC32 crc32 = new CRC32();
                        crc32.update(fileBytes);
                        String format = String.format(StringDecoder2.decode(new byte[]{}, 136), Long.valueOf(crc32.getValue()));
                        if (!substring.equals(format)) {
                            Log.e(ConfigManager.getTag(), StringDecoder2.decode(new byte[]{}, 245));
                            return;
                        }
                        Map parseConfig = ConfigManager.parseConfig(ConfigManager.this, fileBytes);
                        // An empty or null parse writes nothing, not even the checksum, so the
                        // same file is checked again by the next new instance.
                        if (parseConfig != null && parseConfig.size() > 0) {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            // The checksum is written in the same edit as the entries, so it is
                            // recorded only if that commit succeeds.
                            edit.putString(StringDecoder.decode(new byte[]{}, 232) + this.packageName, format);
                            for (Map.Entry entry : (Set<Map.Entry>) parseConfig.entrySet()) {
                                edit.putString((String) entry.getKey(), (String) entry.getValue());
                            }
                            // commit is synchronous and reports failure, unlike apply; on failure
                            // the checksum is not stored and a later import can retry.
                            if (!edit.commit()) {
                                Log.e(ConfigManager.getTag(), StringDecoder.decode(new byte[]{}, 69));
                                return;
                            }
                        }
                        return;
                    } catch (Exception e) {
                        Log.e(ConfigManager.getTag(), StringDecoder.decode(new byte[]{}, 232), e);
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Always available; calling it forces the import before lookup calls get, whether or
            // not a file was found.
            load();
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences sharedPreferences = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(StringDecoder2.decode(new byte[]{}, 197), Context.MODE_PRIVATE);
            // Cached after the first call, so entries committed later through another instance are
            // not seen by this one.
            if (this.values == null) {
                this.values = sharedPreferences.getAll();
            }
            Object obj = this.values.get(key);
            if (obj == null) {
                return "";
            }
            // Non-string preference values are ignored and reported as absent.
            return obj instanceof String ? (String) obj : "";
        }
    }

    private ConfigManager() {
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Keeps the application context rather than the given one; a null argument is logged and
     * leaves any earlier context in place.
     */
    public void setContext(Context context) {
        if (context == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 241));
        } else {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Synchronized, so the lazy map, the per-package lists and the sources' one-time loads are
     * never run by two threads at once.
     */
    public synchronized String getString(String key, String def, String packageName) {
        List<ConfigSource> list;
        if (this.context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 67));
            return def;
        } else if (TextUtils.isEmpty(key)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 104));
            return def;
        } else {
            // A null package name falls back to the calling app's own package.
            String targetPackage = packageName == null ? this.context.getPackageName() : packageName;
            if (this.sources == null) {
                this.sources = new HashMap();
            }
            Log.d(TAG, StringDecoder2.decode(new byte[]{}, 123) + this.sources.size());
            // The first request for a package builds its list, preferences source first and file
            // source second. Later requests reuse it with whatever those sources already loaded.
            list = this.sources.get(targetPackage);
            if (list == null) {
                list = new ArrayList();
                list.add(new PrefsConfigSource(targetPackage));
                list.add(new FileConfigSource(targetPackage));
                this.sources.put(targetPackage, list);
            }
            String lookup = lookup(key, list);
            // An empty lookup result becomes def; for example, if both sources return "" for a
            // key, the caller's default is returned.
            return (TextUtils.isEmpty(lookup) || "".equals(lookup)) ? def : lookup;
        }
    }

    /**
     * Delegates with a fixed package name, not the context's package.
     */
    public String getString(String key, String def) {
        return getString(key, def, StringDecoder2.decode(new byte[]{}, 234));
    }

    /**
     * Expects a JSON object holding an array of items that each carry a name and a value. It
     * returns null when the top-level key is absent, and throws JSONException when an item lacks
     * either field. Items with an empty name or value are dropped, and a repeated name keeps the
     * last value.
     */
    private Map<String, String> parseConfig(byte[] buf) throws UnsupportedEncodingException, JSONException {
        // Surrounding whitespace is trimmed before parsing.
        JSONObject json = new JSONObject(new String(buf, StringDecoder.decode(new byte[]{}, 239)).trim());
        if (!json.has(StringDecoder.decode(new byte[]{}, 73))) {
            return null;
        }
        JSONArray array = json.getJSONArray(StringDecoder.decode(new byte[]{}, 136));
        HashMap hashMap = new HashMap();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String name = item.getString(StringDecoder2.decode(new byte[]{}, 204));
            String value = item.getString(StringDecoder.decode(new byte[]{}, 96));
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                hashMap.put(name, value);
            }
        }
        return hashMap;
    }

    /**
     * Reads the whole file into memory; any exception, including a missing file, is logged and
     * yields null, which both callers treat as "nothing to load".
     */
    private byte[] readFileBytes(File file) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // Reads in 1024-byte chunks and writes only the bytes actually read, so the last
            // partial chunk is copied correctly.
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 133), e);
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks each source in order and returns the first non-empty value. Unavailable sources are
     * skipped. If every source is skipped or empty the result is "", never null; for example, ""
     * from preferences and "x" from the file gives "x".
     */
    private String lookup(String key, List<ConfigSource> sources) {
        String result = null;
        Iterator<ConfigSource> it = sources.iterator();
        while (true) {
            String previous = result;
            if (!it.hasNext()) {
                if (TextUtils.isEmpty(previous)) {
                    return "";
                }
                return previous;
            }
            ConfigSource next = it.next();
            // Only the file source can report unavailable, when it has not loaded and its file
            // does not exist.
            if (!next.isAvailable()) {
                result = previous;
            } else {
                String value = next.get(key);
                if (TextUtils.isEmpty(value)) {
                    result = value;
                } else {
                    return value;
                }
            }
        }
    }

    /**
     * A source answers get with a value or ""; lookup calls isAvailable before each get.
     */
    public interface ConfigSource {
        String get(String str);

        boolean isAvailable();
    }

    /**
     * Holds the package name that both source types use to locate their files.
     */
    public abstract class BaseConfigSource implements ConfigSource {
        public String packageName;

        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Static bridge through which the inner sources reach the shared application context.
     */
    public static Context getContext(ConfigManager manager) {
        return manager.context;
    }

    /**
     * Static bridges for the inner sources; they forward to the instance methods with the same
     * names.
     */
    public static byte[] readFileBytes(ConfigManager manager, File file) {
        return manager.readFileBytes(file);
    }

    public static Map parseConfig(ConfigManager manager, byte[] buf) throws UnsupportedEncodingException, JSONException {
        return manager.parseConfig(buf);
    }

}
