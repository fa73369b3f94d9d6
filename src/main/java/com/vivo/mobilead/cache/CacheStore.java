package com.vivo.mobilead.cache;

/**
 * Where the HTTP cache records live.
 */
public interface CacheStore {
    CacheEntry findByKey(String key);

    CacheEntry upsertWithTime(String key, long updateTimeMs);

    void store(String key, CacheEntry entry);

    void release();
}
