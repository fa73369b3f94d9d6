/*
 * Returns a cached identifier. Depending on the id's age, it first starts a new request, moves the
 * stored timestamp forward, or does neither. Age is the absolute gap in seconds between now and
 * the stored timestamp. It is checked first against ConfigStore's maximum age and then against its
 * refresh interval.
 */
package com.vivo.ad.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class IdentifierCache {

    /**
     * Synchronized on the class, so only one caller at a time reads and updates the stored id and
     * timestamp.
     */
    public static synchronized String getIdentifier(Context context, SharedPreferences prefs) {
        ConfigStore store = ConfigStore.create(context, prefs);
        long now = System.currentTimeMillis();
        String id = store.getCachedId();
        long timestamp = store.getTimestamp();
        // Math.abs also counts a future timestamp as aged. For example, a gap of 20,000,000 ms
        // gives 20000 s. That is past the default 14400 refresh interval but under the default
        // 28800 maximum, so the middle branch runs.
        long interval = Math.abs(now - timestamp) / 1000;
        //如果id不存在或者超过上限
        if (TextUtils.isEmpty(id) || interval > store.getMaxAge()) {
            // Returns the new id at once, while its fetch runs on the background executor.
            String newId = ConfigFetcher.startRequest(context, store, now);//更新指定id获取
            if (DebugLogger.enabled) {
                String message = StringDecoder.decode(new byte[]{}, 179) + newId + StringDecoder.decode(new byte[]{}, 104)
                        + timestamp + StringDecoder2.decode(new byte[]{}, 125) + store.getMaxAge();
                DebugLogger.logInfo(StringDecoder.decode(new byte[]{}, 157), message);
            }
            return newId;
        } //如果id进入刷新区间
        else if (interval > store.getRefreshInterval()) {
            long time = now;
            String oldId = id;
            long oldTimestamp = timestamp;
            // Only the timestamp moves forward; the existing id is kept and returned.
            store.saveTimestamp(time);
            if (DebugLogger.enabled) {
                String message = StringDecoder2.decode(new byte[]{}, 231) + oldId + StringDecoder.decode(new byte[]{}, 1)
                        + oldTimestamp + StringDecoder.decode(new byte[]{}, 169)
                        + store.getRefreshInterval();
                DebugLogger.logInfo(StringDecoder2.decode(new byte[]{}, 129), message);
            }
            return id;
        } else {
            if (DebugLogger.enabled) {
                String message = StringDecoder.decode(new byte[]{}, 152) + id
                        + StringDecoder.decode(new byte[]{}, 118) + timestamp + StringDecoder2.decode(new byte[]{}, 215)
                        + store.getRefreshInterval();
                DebugLogger.logInfo(StringDecoder.decode(new byte[]{}, 127), message);
            }
            return id;
        }
    }
}
