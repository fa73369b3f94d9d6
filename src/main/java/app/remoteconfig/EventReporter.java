/*
 * Collects behaviour events, adds common fields to each one, and then either reports it at once or
 * stores it in a local record cache. Before start succeeds, events go to ConfigStore's buffer
 * instead. One lazily created instance holds the started flag, the context and the page timing
 * fields. Activity callbacks time how long activities that implement IBase are shown and hand that
 * duration to ReportCache on pause. trackEvent and the pause handler both lock this instance, so
 * their work on shared state does not interleave.
 */
package app.remoteconfig;

import app.analytics.cache.CacheManager;
import app.config.store.ConfigStore;
import app.device.DeviceInfo;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.TimeSync;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 描述：行为上报相关管理类
 */
public class EventReporter {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static EventReporter instance;

    /**
     * Becomes true only after every step in start's try block completes. A throw leaves it false,
     * so start can run again and trackEvent keeps buffering.
     */
    public boolean initialized = false;
    public Context context;
    /**
     * Zero means no page timing is running; onActivityPaused sets it back to zero after measuring.
     */
    public long pageStartTime = 0;
    public long lastActiveTime = 0;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * 启动上报管理器，只执行一次
     */
    public void start(Context context) {
        // Returns early only after a successful start; a failed start repeats all steps on the
        // next call.
        if (initialized) return;
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 194));

        this.context = context;
        // Steps run in this order, and a throw skips every remaining step; the error is logged,
        // not rethrown.
        try {
            //更新配置信息
            refreshConfig();
            ConfigStore.getInstance().setInt(StringDecoder.decode(new byte[]{}, 103), 0);
            RemoteConfigManager.getInstance().uploadDeviceInfo();
            //更新时间偏移量
            TimeSync.getInstance().syncTime();
            CacheManager.getInstance().init(context);
            DeviceInfo.getInstance().loadDeviceInfo();
            ReportCache.getInstance().load();
            ReportScheduler.getInstance().start();
            ConfigStore.getInstance().loadParams();
            ConfigStore.getInstance().loadExtraParams();
            // Cached records are flushed only after the parameter loads above have run.
            CacheManager.getInstance().flushCachedRecords();
            //标记初始化成功
            initialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 135) + t);
        }
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        // Loads config and timed entries only; it does not change initialized.
        RemoteConfigManager.getInstance().loadConfig();
        ConfigStore.getInstance().loadTimedEntries();
    }

    /**
     * 刷新配置信息
     */
    public void refreshConfig() {
        ConfigStore.getInstance().touchLastActive();
    }

    /**
     * 设置用户Id
     */
    public void setUserId(String userId) {
        ConfigStore.getInstance().importParams(userId);
    }

    /**
     * 设置全局参数
     */
    public void setGlobalParams(Map<String, Object> data) {
        ConfigStore.getInstance().setExtraParams(data);
    }

    public void saveStringPref(String value) {
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 234), value);
    }

    /**
     * 活动记录一个自定义事件
     */
    public void trackCustomEvent(int eventId, String sid, String eventName) {
        // Goes through trackEvent, so custom events get the same blocking, common fields and
        // caching as other events.
        HashMap<String, Object> recordMap = ReportCache.getInstance().buildRecord(eventId, sid, eventName);
        trackEvent(StringDecoder2.decode(new byte[]{}, 183), recordMap);
    }

    /**
     * 标记用户活跃信息
     */
    public void markActive() {
        // lastActiveTime is updated on every call, but an existing page start time is kept.
        lastActiveTime = TimeSync.getInstance().getCurrentDate().getTime();
        if (pageStartTime == 0) {
            pageStartTime = TimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    public void flushPendingData() {
        // Only stops the scheduler.
        ReportScheduler.getInstance().stop();
    }

    public void onActivityStart(Activity activity) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 206) + activity.getLocalClassName());
        // Timing starts only for IBase activities and only if none is running, so a second start
        // before a pause keeps the earlier start.
        if (activity instanceof IBase) {
            if (pageStartTime == 0) {
                pageStartTime = TimeSync.getInstance().getCurrentDate().getTime();
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 194) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 136) + pageStartTime);
            // Reading, resetting and uploading pageStartTime happen as one step with respect to
            // trackEvent, which locks the same object.
            synchronized (this) {
                if (pageStartTime > 0) {
                    // For example, a start of 10000 and a current time of 12500 give diff 2500 ms,
                    // which is uploaded. A diff of zero or less uploads nothing, but the timer is
                    // still reset.
                    int diff = (int) (TimeSync.getInstance().getCurrentDate().getTime() - pageStartTime);
                    pageStartTime = 0;
                    if (diff > 0) {
                        ReportCache.getInstance().upload(diff);
                    }
                }
            }
            // Runs on every IBase pause, even when no duration was uploaded.
            CacheManager.getInstance().syncCachedRecords();
        }
    }

    /**
     * 距上次记录的时间是否已超过一天
     */
    public String getDailyStatus() {
        // Measures milliseconds since the stored timestamp. A missing key reads as 0, so the
        // elapsed time is counted from the epoch.
        long time = (TimeSync.getInstance().getCurrentDate().getTime() - MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 201), 0));
        // The threshold is 86400000 ms. A stored 1000 with a current time of 86401000 is exactly
        // the threshold and selects the first string.
        return time >= (1000 * 60 * 60 * 24) ? StringDecoder.decode(new byte[]{}, 14) : StringDecoder.decode(new byte[]{}, 153);
    }

    public void updateStringParams(String value, final HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(value, params);
    }

    public void recordFirstLaunch() {
        long firstLaunchTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 6), 0);
        // Writes the current time only when the value read is 0 or absent.
        if (firstLaunchTime == 0) {
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 174), TimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    public void reportEvent(String id, HashMap<String, Object> map) {
        CacheManager.getInstance().reportEvent(id, map);
    }

    /**
     * 记录一个自定义事件
     */
    public void persistEvent(String eventName, HashMap<String, Object> dataMap) {
        // The map is stored as a JSON string, then the cache is flushed right away.
        CacheManager.getInstance().insertRecord(eventName, new JSONObject(dataMap).toString());
        CacheManager.getInstance().flushCachedRecords();
    }

    /**
     * 上报事件
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> data) {
        // Order: block check, trim, default map, extra params for two event names, common fields,
        // then buffer if not started; otherwise count in ReportCache, report or cache, and sync
        // when the cache reaches 30 records.
        try {
            // The block check sees the name before it is trimmed.
            if (isEventBlocked(eventName, data)) {
                return;
            }
            //去除首尾空格
            eventName = trimString(eventName);

            // A null map is replaced so fields can be added; a non-null caller map is changed in
            // place.
            if (data == null) {
                data = new HashMap<>();
            }

            if (StringDecoder.decode(new byte[]{}, 159).equals(eventName) || StringDecoder2.decode(new byte[]{}, 225).equals(eventName)) {
                // Merged before addCommonFields, so a common field with the same key overwrites
                // the value merged here.
                data.putAll(ConfigStore.getInstance().buildReportParams(eventName, 0));
            }

            addCommonFields(eventName, data);

            //如果没有初始化，先放缓存
            if (!initialized) {
                // Until start succeeds, events stop here: no ReportCache counting and no cache
                // insert.
                ConfigStore.getInstance().recordEntry(eventName, data);
                return;
            }

            ReportCache.getInstance().onEvent(eventName, data);

            //判断是否需要立即上报
            if (!reportIfSupported(eventName, data)) {
                // Events that were not reported at once are stored as a JSON string.
                CacheManager.getInstance().insertCachedRecord(eventName, new JSONObject(data).toString());
            }
            //判断记录数量
            if (CacheManager.getInstance().countRecords() >= 30) {
                CacheManager.getInstance().syncCachedRecords();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 106) + t);
        }
    }

    /**
     * 是否立即上报
     */
    public final boolean reportIfSupported(String eventName, Map<String, Object> data) {
        // RemoteConfigManager.isTrusted decides immediate reporting; returning true makes
        // trackEvent skip the cache insert.
        if (RemoteConfigManager.getInstance().isTrusted(eventName)) {
            CacheManager.getInstance().reportEvent(eventName, data);
            return true;
        }
        return false;
    }

    /**
     * 去除首尾空格
     */
    public final String trimString(String value) {
        try {
            // Null or empty values are returned unchanged; only non-empty values are trimmed and
            // logged.
            if (TextUtils.isEmpty(value)) {
                return value;
            }
            value = value.trim();
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 200) + value);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

    /**
     * 向结果集合中添加通用字段
     */
    public void addCommonFields(String value, Map<String, Object> values) {
        // Extra params are added last, so a global param with the same key replaces one of these
        // fields.
        values.put(StringDecoder2.decode(new byte[]{}, 92), value);
        values.put(StringDecoder.decode(new byte[]{}, 220), TimeSync.getInstance().getCurrentDate().getTime());
        values.put(StringDecoder.decode(new byte[]{}, 4), UUID.randomUUID().toString());
        // Both counters are incremented on every enriched event, including events that are later
        // buffered or cached.
        values.put(StringDecoder2.decode(new byte[]{}, 52), ConfigStore.getInstance().incrementInt(StringDecoder.decode(new byte[]{}, 200), 1));
        values.put(StringDecoder.decode(new byte[]{}, 72), ConfigStore.getInstance().incrementInt(StringDecoder.decode(new byte[]{}, 11), 1));
        // 1 when TimeSync reports synced time, otherwise 0.
        values.put(StringDecoder.decode(new byte[]{}, 225), TimeSync.getInstance().synced ? 1 : 0);
        // An empty string when nothing is stored under the key.
        values.put(StringDecoder.decode(new byte[]{}, 112), MmkvStore.getString(StringDecoder.decode(new byte[]{}, 189), ""));
        values.put(StringDecoder2.decode(new byte[]{}, 83), TimeSync.getInstance().elapsedRealtime());

        //添加额外的参数
        HashMap extraParams = ConfigStore.getInstance().extraParams;
        // A null or empty map adds nothing.
        if (extraParams != null && extraParams.size() > 0) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 216) + extraParams);
            values.putAll(extraParams);
        }
    }

    /**
     * 事件是否存在排除列表当中
     */
    public boolean isEventBlocked(String value, Map<String, Object> dataMap) {
        //是否已经加载了配置
        if (ConfigStore.getInstance().getConfigVersion() == 0) {
            // A config version of 0 blocks every event, so events are dropped rather than
            // buffered.
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 119));
            return true;
        }
        String status = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 99), "");
        // When the stored status matches this value, an event passes this check only if
        // RemoteConfigManager.isBlocked returns true for it.
        if (StringDecoder.decode(new byte[]{}, 86).equals(status) && !RemoteConfigManager.getInstance().isBlocked(value)) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 205), value + StringDecoder2.decode(new byte[]{}, 210) + status + StringDecoder.decode(new byte[]{}, 198));
            return true;
        }

        //获取分级级别
        int level = RemoteConfigManager.getInstance().getListLevel(value);
        // -1 means the event is not listed; any other level counts the event via countEvent and
        // blocks it.
        if (level != -1) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 228) + value + StringDecoder2.decode(new byte[]{}, 165) + dataMap);
            RemoteConfigManager.getInstance().countEvent(level, value, dataMap);
            return true;
        }

        // The event passed all three checks and continues in trackEvent.
        return false;
    }

}
