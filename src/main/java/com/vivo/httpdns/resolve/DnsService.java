/*
 * Gives a resolver's parts one handle on the shared config manager, cache manager, store, HTTP
 * client and collector, together with the task queue: enqueueTask takes a BaseTask and
 * onTaskFinished takes one back.
 */
package com.vivo.httpdns.resolve;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.util.ProcessInfoHelper;

/**
 * What one resolver offers its parts: config, cache, client and the task queue.
 */
public interface DnsService {
    void onTaskFinished(BaseTask task);

    ConfigManager getConfigManager();

    ProcessInfoHelper getDnsStore();

    void enqueueTask(BaseTask task);

    DnsCacheManager getDispatcher();

    BaseCollector getCollector();

    HttpClient getHttpClient();

    void onEvent(BaseRequest request);

    void prefetch(String host);
}
