package app.remoteconfig;

import app.analytics.cache.CacheManager;
import app.util.MmkvStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Counts the tracked events of a page visit and uploads them with the page time when the page
 * pauses; builds the records of level events.
 */
public final class ReportCache {
    static final String KEY_COUNTS = "report_counts";
    public static final String PAGE_EVENT = "page_time";

    private static final ReportCache instance = new ReportCache();

    private final HashMap<String, Integer> counts = new HashMap<>();

    private ReportCache() {
    }

    public static ReportCache getInstance() {
        return instance;
    }

    public synchronized void load() {
        try {
            JSONObject stored = new JSONObject(MmkvStore.getString(KEY_COUNTS, "{}"));
            for (Iterator<String> it = stored.keys(); it.hasNext(); ) {
                String event = it.next();
                counts.put(event, stored.getInt(event));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The record of a level event: the result (-1 failed, 0 started, 1 finished), level and reason. */
    public HashMap<String, Object> buildRecord(int result, String level, String reason) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("result", result);
        record.put("level", level);
        record.put("reason", reason);
        return record;
    }

    public synchronized void onEvent(String eventName, Map<String, Object> data) {
        Integer count = counts.get(eventName);
        counts.put(eventName, count == null ? 1 : count + 1);
        MmkvStore.putString(KEY_COUNTS, new JSONObject(counts).toString());
    }

    /** Uploads the page time in ms with the events counted since the last upload. */
    public synchronized void upload(int durationMs) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", durationMs);
        data.put("events", new JSONObject(counts));
        counts.clear();
        MmkvStore.putString(KEY_COUNTS, "{}");
        CacheManager.getInstance().reportEvent(PAGE_EVENT, data);
    }
}
