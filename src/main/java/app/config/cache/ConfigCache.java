/*
 * Keeps three in-memory maps on one lazily created shared instance, fills them from JSON strings
 * held in PrefStore and writes them back as JSON under keys produced by StringDecoder. Events take
 * two routes: reportEvent maps a known event name to an action string, turns some attribute values
 * into integers and forwards the result to EventStats; recordEvent adds event data to eventRecords
 * and persists the whole map. flushPendingEvents resends stored events through EventUploader. Also
 * provides gzip helpers, a decrypted asset-config reader, a network check, the Umeng device id and
 * integer counters kept in PrefStore.
 */
package app.config.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.text.decode.StringDecoder;
import app.remoteconfig.EventStats;
import app.analytics.ContextHolder;
import app.assets.loader.PrefStore;
import app.assets.loader.AssetReader;
import app.assets.loader.CryptoUtil;
import app.assets.loader.Logger;
import app.assets.loader.Digest;
import app.config.defaults.ConfigDefaults;
import app.config.session.SessionTracker;
import app.config.upload.EventUploader;

import org.json.JSONObject;

public class ConfigCache {
    /**
     * Null until the first getInstance call; set only there.
     */
    public static ConfigCache instance;
    /**
     * Values come from JSONObject.get, so they can be String, Number, Boolean, JSONObject,
     * JSONArray or JSONObject.NULL rather than plain Java maps and lists.
     */
    public HashMap<String, Object> mainCache = new HashMap<>();
    public HashMap<String, Object> sessionData = new HashMap<>();
    /**
     * Keys are the event name with a millisecond timestamp appended by recordEvent; values are the
     * event data maps, or the maps parsed back by loadEventRecords.
     */
    public HashMap<String, Map<String, Object>> eventRecords = new HashMap<>();

    // Gunzips the given bytes; on failure returns whatever was read before the error, usually null.
    public static byte[] decompress(byte[] data) {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPInputStream zin = null;
        byte[] decompressed = null;
        try {
            bais = new ByteArrayInputStream(data);
            zin = new GZIPInputStream(bais);
            // Copies the inflated stream in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream();
            while (true) {
                int offset = zin.read(buffer, 0, 1024);
                if (offset == -1) {
                    break;
                }
                baos.write(buffer, 0, offset);
            }
            decompressed = baos.toByteArray();
            baos.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                Logger.error(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 28) + e);
            } catch (Throwable logError) {
                // Runs only if logging itself throws: the streams are closed and the logging error
                // is rethrown instead of returning.
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (zin != null) {
                        zin.close();
                    }
                    if (bais != null) {
                        bais.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.error(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 4) + closeError);
                }
                throw logError;
            }
            try {
                if (baos != null) {
                    baos.close();
                }
                if (zin != null) {
                    zin.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.error(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 31) + closeError);
            }
            return decompressed;
        }
        // On the success path all three streams were created, so they are closed without null
        // checks.
        try {
            baos.close();
            zin.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 79) + e);
        }
        return decompressed;
    }

    /**
     * Returns the same instance on every call once it exists.
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * eventName and eventAttributes must be non-null, because hashCode and keySet are called on
     * them directly. Names that match none of the known cases are passed to EventStats unchanged,
     * together with the converted parameters.
     */
    public void reportEvent(String eventName, HashMap<String, String> eventAttributes) {
        String eventAction = "";
        char c = '\uffff';
        switch (eventName.hashCode()) {
            case -1434360120:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 48))) {
                    c = 4;
                }
                break;
            case -1274241265:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 90))) {
                    c = 2;
                }
                break;
            case 207125154:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 219))) {
                    c = 1;
                }
                break;
            case 264576131:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 133))) {
                    c = 5;
                }
                break;
            case 270055497:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 155))) {
                    c = 3;
                }
                break;
            case 1818829815:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 115))) {
                    c = 0;
                }
                break;
            default:
                break;
        }
        switch (c) {
            case 0:
                eventAction = StringDecoder.decode(new byte[]{}, 209);
                break;
            case 1:
                eventAction = StringDecoder.decode(new byte[]{}, 215);
                break;
            case 2:
                eventAction = StringDecoder.decode(new byte[]{}, 108);
                break;
            // Two different event names share one action string.
            case 3:
            case 4:
                eventAction = StringDecoder.decode(new byte[]{}, 189);
                break;
            case 5:
                eventAction = StringDecoder.decode(new byte[]{}, 168);
                break;
            default:
                break;
        }
        HashMap<String, Object> finalParameters = new HashMap<>();
        // The attribute under this key is left out of the forwarded parameters.
        String argKey = StringDecoder.decode(new byte[]{}, 48);
        for (String key : eventAttributes.keySet()) {
            if (!argKey.equals(key)) {
                Object value = eventAttributes.get(key);
                // Values whose key contains the decoded marker are turned into Integers where
                // possible, for example "12" becomes 12. Values such as "abc" or "1.5" fail
                // Integer.valueOf and are kept as strings. Null and empty values are copied as
                // they are.
                if (!key.contains(StringDecoder.decode(new byte[]{}, 63)) || TextUtils.isEmpty((CharSequence) value)) {
                    finalParameters.put(key, value);
                } else {
                    try {
                        finalParameters.put(key, Integer.valueOf((String) value));
                    } catch (Exception e) {
                        finalParameters.put(key, value);
                    }
                }
            }
        }
        // A matched action means the raw eventName is never sent. Instead, one or two composed
        // event names are built from attribute values and the action. An attribute that is absent
        // is concatenated as "null".
        if (eventAction.length() > 0) {
            // Only these three names trigger the extra event.
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 30)) || eventName.equals(StringDecoder.decode(new byte[]{}, 175)) || eventName.equals(StringDecoder.decode(new byte[]{}, 149))) {
                EventStats.getInstance().onEvent(StringDecoder.decode(new byte[]{}, 21) + ((String) eventAttributes.get(StringDecoder.decode(new byte[]{}, 186))) + StringDecoder.decode(new byte[]{}, 218) + eventAction, finalParameters);
            }
            String category = eventAttributes.get(StringDecoder.decode(new byte[]{}, 152));
            // Actions containing the marker replace the category taken from the attributes with a
            // fixed value.
            if (eventAction.contains(StringDecoder.decode(new byte[]{}, 207))) {
                category = StringDecoder.decode(new byte[]{}, 245);
            }
            EventStats.getInstance().onEvent(StringDecoder.decode(new byte[]{}, 156) + eventAttributes.get(StringDecoder.decode(new byte[]{}, 225)) + StringDecoder.decode(new byte[]{}, 233) + category + StringDecoder.decode(new byte[]{}, 253) + eventAction, finalParameters);
            return;
        }
        EventStats.getInstance().onEvent(eventName, finalParameters);
    }

    public void saveSessionData() {
        // An empty map is not written, so whatever was stored before stays in place.
        if (this.sessionData != null && this.sessionData.size() > 0) {
            PrefStore.putString(StringDecoder.decode(new byte[]{}, 69), new JSONObject(this.sessionData).toString());
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // A missing manager or a missing active network means no connection.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 89));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 125) + e);
            return true;
        }
    }

    /**
     * Merges the stored JSON into mainCache without clearing it. Stored keys overwrite in-memory
     * ones, and in-memory keys absent from the JSON survive. Malformed JSON fails in the
     * JSONObject constructor before any entry is added.
     */
    public void loadMainCache() {
        try {
            String jsonStr = PrefStore.getString(StringDecoder.decode(new byte[]{}, 140), "");
            if (!TextUtils.isEmpty(jsonStr)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 248) + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.mainCache.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 68) + e);
        }
    }

    public String getCachedString() {
        // Empty string when nothing is stored.
        return PrefStore.getString(StringDecoder.decode(new byte[]{}, 159), "");
    }

    public int getCachedTimeout() {
        // Defaults to 60 when no value is stored.
        return PrefStore.getInt(StringDecoder.decode(new byte[]{}, 200), 60);
    }

    /**
     * Merges the stored JSON into sessionData in the same way loadMainCache does for mainCache,
     * without clearing it first.
     */
    public void loadSessionData() {
        try {
            String jsonStr = PrefStore.getString(StringDecoder.decode(new byte[]{}, 75), "");
            if (!TextUtils.isEmpty(jsonStr)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 27) + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.sessionData.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 41) + e);
        }
    }

    // Resends every cached failed event, then clears the stored cache.
    public void flushPendingEvents() {
        try {
            // Each value of the stored object is one event. Its name is read from a field of that
            // event, and String.valueOf turns a missing field into "null". The whole event map is
            // sent again as the payload.
            String failEventsCache = PrefStore.getString(StringDecoder.decode(new byte[]{}, 8), "");
            if (!TextUtils.isEmpty(failEventsCache)) {
                JSONObject jsonObject = new JSONObject(failEventsCache);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    Object value = jsonObject.get(iterator.next());
                    HashMap<String, Object> params = parseJsonToMap(value.toString());
                    EventUploader.getInstance().sendEvent(String.valueOf(params.get(StringDecoder.decode(new byte[]{}, 133))), new JSONObject(params).toString());
                }
                // Reached only after every send returns; an exception from any send skips this
                // write of the empty string.
                PrefStore.putString(StringDecoder.decode(new byte[]{}, 224), "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getUmengDeviceId(Context context) {
        // The stored id wins. Otherwise the id from UMConfigure is stored and returned, but only
        // when it is non-empty. If both are empty, "" is returned.
        String umengId = PrefStore.getString(StringDecoder.decode(new byte[]{}, 9), "");
        try {
            if (TextUtils.isEmpty(umengId)) {
                String umengZid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(umengZid)) {
                    return "";
                }
                PrefStore.putString(StringDecoder.decode(new byte[]{}, 92), umengZid);
                return umengZid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return umengId;
    }

    /**
     * Returns null when the asset is absent or opening or reading it throws IOException. The
     * buffer is sized by available() and filled with a single read call.
     */
    public byte[] readAssetBytes(String assetName, Context context) {
        byte[] buffer = null;
        if (AssetReader.exists(assetName, context)) {
            try {
                InputStream inputStream = context.getAssets().open(assetName);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    public void setSessionData(Map<String, Object> sdata) {
        try {
            // A null or empty map is ignored and leaves the previous session data. Otherwise the
            // contents are replaced, not merged, and then persisted.
            if (sdata != null && sdata.size() > 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 163) + sdata);
                if (this.sessionData != null) {
                    this.sessionData.clear();
                    this.sessionData.putAll(sdata);
                    saveSessionData();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 115) + e);
        }
    }

    public void saveMainCache() {
        // Like saveSessionData, an empty cache leaves the stored value untouched.
        if (this.mainCache != null && this.mainCache.size() > 0) {
            PrefStore.putString(StringDecoder.decode(new byte[]{}, 227), new JSONObject(this.mainCache).toString());
        }
    }

    public int getCachedVersion() {
        // Defaults to 1 when no value is stored.
        return PrefStore.getInt(StringDecoder.decode(new byte[]{}, 227), 1);
    }

    // Reads the gzipped asset named after the digest and decrypts it with the given key.
    public String readAssetConfig(String key) {
        // The asset name is derived at runtime rather than fixed.
        String lctKey = Digest.hash(Utils.FtfdRU());
        String jsonStr = "";
        try {
            byte[] bytes = readAssetBytes(lctKey, ContextHolder.getInstance().getContext());
            if (bytes != null) {
                // The inflated bytes are turned into a String with the platform default charset
                // before decryption. If decompress returns null, that String constructor throws,
                // and the method returns "".
                byte[] decoded = decompress(bytes);
                jsonStr = CryptoUtil.decrypt(new String(decoded), key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 5) + e);
        }
        return jsonStr;
    }

    /**
     * Stores wall-clock milliseconds, not elapsed-realtime, in the shared SessionTracker.
     */
    public void updateLastActiveTime() {
        SessionTracker.getInstance().lastActiveTime = System.currentTimeMillis();
    }

    public void loadEventRecords() {
        try {
            String eventRecordsStr = PrefStore.getString(StringDecoder.decode(new byte[]{}, 25), "");
            if (!TextUtils.isEmpty(eventRecordsStr)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 186) + eventRecordsStr);
                JSONObject jsonObject = new JSONObject(eventRecordsStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A value that is not a JSON object becomes an empty map, because
                    // parseJsonToMap swallows the error, and that empty map is still stored.
                    HashMap<String, Object> eventRecord = parseJsonToMap(jsonObject.get(key).toString());
                    if (this.eventRecords != null) {
                        this.eventRecords.put(key, eventRecord);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 1) + e);
        }
    }

    public int getCachedLimit() {
        // Defaults to 30 when no value is stored.
        return PrefStore.getInt(StringDecoder.decode(new byte[]{}, 109), 30);
    }

    public boolean isFlagEnabled() {
        // False when no value is stored.
        return PrefStore.getBoolean(StringDecoder.decode(new byte[]{}, 209), false);
    }

    public void mergeMainCache(String configString) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 81) + configString);
        try {
            // Incoming keys overwrite matching cache entries and leave other entries in place.
            if (!TextUtils.isEmpty(configString)) {
                JSONObject jsonObject = new JSONObject(configString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.mainCache.put(key, value);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 100) + key + StringDecoder.decode(new byte[]{}, 110) + value);
                }
            }
            // Runs even for an empty configString, persisting the current cache. Malformed JSON
            // throws before this point, so nothing is saved.
            saveMainCache();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 59) + e);
        }
    }

    public String getFallbackString() {
        String fallbackString = PrefStore.getString(StringDecoder.decode(new byte[]{}, 127), "");
        // A stored empty string also falls back to the default.
        return TextUtils.isEmpty(fallbackString) ? ConfigDefaults.FALLBACK : fallbackString;
    }

    /**
     * Never returns null: invalid or null text yields an empty map. Only the top level is
     * converted, so nested objects and arrays stay as JSONObject and JSONArray.
     */
    public final HashMap<String, Object> parseJsonToMap(String jsonText) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    public byte[] compress(String text) {
        // Uses the platform default charset. A null text throws here, outside the try blocks, so
        // the exception reaches the caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.getBytes().length);
        byte[] b = null;
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            try {
                gzip.write(text.getBytes());
                // The gzip stream must be closed before toByteArray so that its trailer is
                // written; otherwise the output would be truncated. Returns null on IOException.
                gzip.close();
                b = out.toByteArray();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return b;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return b;
        }
        return b;
    }

    public void recordEvent(String eventName, Map<String, Object> eventData) {
        try {
            // Null or empty data is not stored, though the log line still runs. For example,
            // eventName "open" at time 1700000000000 gives the key "open1700000000000". Two calls
            // with the same name within one millisecond overwrite each other. The whole map is
            // re-serialized on every call.
            if (eventData != null && eventData.size() > 0 && this.eventRecords != null) {
                this.eventRecords.put(eventName + System.currentTimeMillis(), eventData);
                PrefStore.putString(StringDecoder.decode(new byte[]{}, 237), new JSONObject(this.eventRecords).toString());
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 190) + eventName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getDefaultName() {
        // The computed default is returned but never written back to PrefStore.
        String uproot = PrefStore.getString(StringDecoder.decode(new byte[]{}, 169), "");
        if (TextUtils.isEmpty(uproot)) {
            uproot = Utils.FjxzkKKyDukitWwV(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 177));
        }
        return uproot;
    }

    /**
     * Synchronized on the instance, so concurrent calls through this object do not lose
     * increments. An absent key starts at 0, so with sUnit 1 the first call returns 1. Sums past
     * Integer.MAX_VALUE wrap to negative values under int arithmetic.
     */
    public synchronized int incrementInt(String key, int sUnit) {
        int mstep;
        mstep = PrefStore.getInt(key, 0) + sUnit;
        PrefStore.putInt(key, mstep);
        return mstep;
    }

    /**
     * Not synchronized. The value written here becomes the base for the next incrementInt on the
     * same key.
     */
    public void setInt(String key, int lUnit) {
        PrefStore.putInt(key, lUnit);
    }
}
