package app.remoteconfig;

import app.config.store.ConfigStore;
import app.device.DeviceInfo;
import app.net.http.HttpHelper;
import app.net.http.HttpResponse;
import app.task.TaskExecutor;
import app.util.LogUtils;
import app.util.MmkvStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The behaviour reporter's remote lists. The report server answers the device info with the config
 * {@code {"version", "trusted": [...], "listed": [...], "grades": {event: level}}}: trusted events
 * are uploaded at once, listed ones pass the limited mode, graded ones are only counted. The
 * server's base URL is a stored setting (key {@link #KEY_SERVER}).
 */
public final class RemoteConfigManager {
    private static final String TAG = "RemoteConfigManager";
    public static final String KEY_SERVER = "report_server";
    static final String KEY_CONFIG = "report_config";

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    private final Set<String> trusted = new HashSet<>();
    private final Set<String> listed = new HashSet<>();
    private final Map<String, Integer> grades = new HashMap<>();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    public String getServerUrl() {
        return MmkvStore.getString(KEY_SERVER, "");
    }

    /** Loads the config kept from the last answer. */
    public void loadConfig() {
        apply(MmkvStore.getString(KEY_CONFIG, ""));
    }

    /** Sends the device info; the answer is the new config, kept and applied. */
    public void uploadDeviceInfo() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String body = DeviceInfo.getInstance().loadDeviceInfo().toString();
                HttpResponse response = post("/config", body);
                if (response.getCode() == 200 && apply(response.getText())) {
                    MmkvStore.putString(KEY_CONFIG, response.getText());
                } else {
                    LogUtils.logWarn(TAG, "no config: " + response.getCode());
                }
            }
        });
    }

    /** Posts to a path of the report server; an unset server or a failed post answers a failed response. */
    public HttpResponse post(String path, String body) {
        try {
            return new HttpHelper().postText(getServerUrl() + path, body);
        } catch (RuntimeException e) {
            LogUtils.logWarn(TAG, "post failed: " + e);
            return new HttpResponse();
        }
    }

    synchronized boolean apply(String text) {
        try {
            JSONObject config = new JSONObject(text);
            trusted.clear();
            listed.clear();
            grades.clear();
            addAll(trusted, config.optJSONArray("trusted"));
            addAll(listed, config.optJSONArray("listed"));
            JSONObject levels = config.optJSONObject("grades");
            if (levels != null) {
                for (java.util.Iterator<String> it = levels.keys(); it.hasNext(); ) {
                    String event = it.next();
                    grades.put(event, levels.getInt(event));
                }
            }
            ConfigStore.getInstance().setInt(ConfigStore.KEY_CONFIG_VERSION, config.optInt("version", 1));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void addAll(Set<String> set, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            set.add(array.optString(i));
        }
    }

    public synchronized boolean isTrusted(String event) {
        return trusted.contains(event);
    }

    public synchronized boolean isBlocked(String event) {
        return listed.contains(event);
    }

    /** The grade of an event, or -1 when it has none. */
    public synchronized int getListLevel(String event) {
        Integer level = grades.get(event);
        return level == null ? -1 : level;
    }

    /** Counts a graded event instead of sending it. */
    public void countEvent(int level, String event, Map<String, Object> data) {
        ConfigStore.getInstance().incrementInt("report_grade_" + level + "_" + event, 1);
    }
}
