package app.config.store;

import app.remoteconfig.EventReporter;
import app.util.MmkvStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The behaviour reporter's store: counters, the user and global parameters, the version of the
 * loaded remote config, and the events tracked before the reporter started.
 */
public final class ConfigStore {
    static final String KEY_PARAMS = "report_params";
    static final String KEY_EXTRA_PARAMS = "report_extra_params";
    static final String KEY_ENTRIES = "report_entries";
    static final String KEY_LAST_ACTIVE = "report_last_active";
    public static final String KEY_CONFIG_VERSION = "report_config_version";
    static final long ENTRY_LIFETIME_MS = 24 * 60 * 60 * 1000L;

    private static final ConfigStore instance = new ConfigStore();

    public HashMap<String, Object> extraParams = new HashMap<>();
    private final HashMap<String, Object> params = new HashMap<>();
    private final List<JSONObject> entries = new ArrayList<>();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return instance;
    }

    public void setInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public synchronized int incrementInt(String key, int step) {
        int value = MmkvStore.getInt(key, 0) + step;
        MmkvStore.putInt(key, value);
        return value;
    }

    public int getConfigVersion() {
        return MmkvStore.getInt(KEY_CONFIG_VERSION, 0);
    }

    public void touchLastActive() {
        MmkvStore.putLong(KEY_LAST_ACTIVE, System.currentTimeMillis());
    }

    /** Sets the user id that the start and launch reports carry. */
    public synchronized void importParams(String userId) {
        params.put("user_id", userId);
        MmkvStore.putString(KEY_PARAMS, new JSONObject(params).toString());
    }

    public synchronized void loadParams() {
        params.putAll(readMap(KEY_PARAMS));
    }

    /** Sets the global parameters that every event carries. */
    public synchronized void setExtraParams(Map<String, Object> data) {
        extraParams = data == null ? new HashMap<>() : new HashMap<>(data);
        MmkvStore.putString(KEY_EXTRA_PARAMS, new JSONObject(extraParams).toString());
    }

    public synchronized void loadExtraParams() {
        extraParams.putAll(readMap(KEY_EXTRA_PARAMS));
    }

    /** The parameters of the start and launch reports: the user's, the last active time and the step. */
    public synchronized Map<String, Object> buildReportParams(String eventName, int step) {
        HashMap<String, Object> report = new HashMap<>(params);
        report.put("last_active", MmkvStore.getLong(KEY_LAST_ACTIVE, 0));
        report.put("step", step);
        return report;
    }

    /** An ad or tracker event as a behaviour event. */
    public void reportEvent(String eventName, HashMap<String, String> values) {
        HashMap<String, Object> data = new HashMap<>();
        if (values != null) {
            data.putAll(values);
        }
        EventReporter.getInstance().trackEvent(eventName, data);
    }

    /** Keeps an event that came before the reporter started, with its time. */
    public synchronized void recordEntry(String eventName, Map<String, Object> data) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("name", eventName);
            entry.put("time", System.currentTimeMillis());
            entry.put("data", new JSONObject(data));
            entries.add(entry);
            saveEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the kept entries of earlier runs; those older than a day are dropped. */
    public synchronized void loadTimedEntries() {
        try {
            JSONArray stored = new JSONArray(MmkvStore.getString(KEY_ENTRIES, "[]"));
            long now = System.currentTimeMillis();
            entries.clear();
            for (int i = 0; i < stored.length(); i++) {
                JSONObject entry = stored.getJSONObject(i);
                if (now - entry.optLong("time") <= ENTRY_LIFETIME_MS) {
                    entries.add(entry);
                }
            }
            saveEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hands over the kept entries and forgets them. */
    public synchronized List<JSONObject> takeEntries() {
        List<JSONObject> taken = new ArrayList<>(entries);
        entries.clear();
        saveEntries();
        return taken;
    }

    private void saveEntries() {
        MmkvStore.putString(KEY_ENTRIES, new JSONArray(entries).toString());
    }

    private static HashMap<String, Object> readMap(String key) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(MmkvStore.getString(key, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, json.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
