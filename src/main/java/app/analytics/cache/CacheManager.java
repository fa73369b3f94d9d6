/*
 * Keeps event records in memory and writes the whole list to MmkvStore under KEY_RECORDS after
 * each change, so they outlive the process. init reloads them, and insertCachedRecord and
 * flushCachedRecords add records. syncCachedRecords sends a snapshot to the report server on the
 * TaskExecutor and drops it only after a 200 reply. reportEvent tries one event right away and
 * keeps it only if that upload fails. Every access to the list runs while holding this object's
 * lock.
 */
package app.analytics.cache;

import app.config.store.ConfigStore;
import app.net.http.HttpResponse;
import app.remoteconfig.RemoteConfigManager;
import app.task.TaskExecutor;
import app.util.LogUtils;
import app.util.MmkvStore;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The behaviour reporter's event records: kept in the store until the report server has taken
 * them ({@code /events}, a JSON array of {@code {"name", "data"}}).
 */
public final class CacheManager {
    private static final String TAG = "CacheManager";
    static final String KEY_RECORDS = "report_records";

    private static final CacheManager instance = new CacheManager();

    private final List<JSONObject> records = new ArrayList<>();
    private boolean uploading;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        records.clear();
        try {
            // Replaces the in-memory list with the stored array; on a parse error, the records
            // read before the bad entry are kept.
            JSONArray stored = new JSONArray(MmkvStore.getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                records.add(stored.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertRecord(String eventName, String json) {
        insertCachedRecord(eventName, json);
    }

    public synchronized void insertCachedRecord(String eventName, String json) {
        try {
            // Text that is not a JSON object is caught, and nothing is added or saved.
            records.add(record(eventName, new JSONObject(json)));
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int countRecords() {
        return records.size();
    }

    /** Takes in the events tracked before the start, then uploads all records. */
    public void flushCachedRecords() {
        synchronized (this) {
            // Each entry keeps only its name and data fields; an entry with no data object gives a
            // record without data.
            for (JSONObject entry : ConfigStore.getInstance().takeEntries()) {
                records.add(record(entry.optString("name"), entry.optJSONObject("data")));
            }
            save();
        }
        syncCachedRecords();
    }

    /** Uploads the kept records in the background; they are dropped once the server has them. */
    public void syncCachedRecords() {
        final List<JSONObject> batch;
        synchronized (this) {
            // The uploading flag lets only one upload run at a time. A call during an upload
            // returns at once, and records added in the meantime wait for the next sync.
            if (uploading || records.isEmpty()) {
                return;
            }
            uploading = true;
            batch = new ArrayList<>(records);
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean sent = post(new JSONArray(batch));
                synchronized (CacheManager.this) {
                    uploading = false;
                    if (sent) {
                        // Removes only the snapshot's objects, matched by identity because
                        // JSONObject keeps Object.equals, so records added during the upload stay.
                        // A failed upload keeps everything and schedules no retry.
                        records.removeAll(batch);
                        save();
                    }
                }
            }
        });
    }

    /** Uploads one event at once; it is kept as a record when the upload fails. */
    public void reportEvent(final String eventName, Map<String, Object> data) {
        final JSONObject record = record(eventName, new JSONObject(data));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The record is built on the calling thread. It joins the stored list only after
                // this upload fails, and then goes out with a later sync.
                if (!post(new JSONArray().put(record))) {
                    synchronized (CacheManager.this) {
                        records.add(record);
                        save();
                    }
                }
            }
        });
    }

    private static JSONObject record(String eventName, JSONObject data) {
        JSONObject record = new JSONObject();
        try {
            record.put("name", eventName);
            record.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private static boolean post(JSONArray events) {
        HttpResponse response = RemoteConfigManager.getInstance().post("/events", events.toString());
        // Only 200 counts as sent; a 204 or any other code keeps the records.
        if (response.getCode() != 200) {
            LogUtils.logWarn(TAG, "upload failed: " + response.getCode());
        }
        return response.getCode() == 200;
    }

    private void save() {
        MmkvStore.putString(KEY_RECORDS, new JSONArray(records).toString());
    }
}
