package com.vivo.mobilead.cache;

/**
 * One HTTP cache record: the key, its validators (etag, last-modified) and when it was refreshed.
 */
public class CacheEntry {
    public String key;
    public Long etag;
    public String lastModified;
    public Long updateTime;

    public CacheEntry(String key, Long etag, String lastModified, Long updateTime) {
        this.key = key;
        this.etag = etag;
        this.lastModified = lastModified;
        this.updateTime = updateTime;
    }
}
