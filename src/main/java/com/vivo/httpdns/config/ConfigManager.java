/*
 * Owns one app id's Config and keeps it current. init loads the stored values and must run first.
 * start fetches only when those values are stale, while update queues one background fetch on the
 * DnsService. The fetch runs ConfigInterceptor and then ConfigFetcher as one RequestNode chain.
 * The updating and networkChanged flags are shared between callers and that queued task.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.f.config.ConfigFetcher;
import com.vivo.httpdns.f.config.ConfigInterceptor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.params.DefaultParams;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.DnsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads one resolver's config and fetches it again from the config server when it has expired
 * or the network changed (config interceptor and fetcher, shifting servers on failure).
 */
public class ConfigManager {
    private final DnsService dnsService;
    private final AtomicBoolean updating = new AtomicBoolean(false);
    private volatile boolean networkChanged;
    private Config config;
    private ParamSource paramSource;

    public ConfigManager(DnsService dnsService) {
        this.dnsService = dnsService;
    }

    public void init(Context context, String appId) {
        config = new Config(context, appId);
        config.readAll(true);
        paramSource = new DefaultParams(context, appId, config);
    }

    public Config getConfig() {
        return config;
    }

    public void start() {
        if (isExpired()) {
            update();
        }
    }

    /** Queues one fetch; a fetch already under way is not repeated. */
    public void update() {
        // compareAndSet lets only one caller queue a fetch. The flag is cleared in the task's
        // finally block, so even a fetch that throws lets the next update through.
        if (!updating.compareAndSet(false, true)) {
            return;
        }
        dnsService.enqueueTask(new BaseTask("", new Object[0]) {
            @Override
            public void runTask() {
                try {
                    fetch();
                } finally {
                    updating.set(false);
                    dnsService.onTaskFinished(this);
                }
            }
        });
    }

    private void fetch() {
        // Cleared before fetching, so a network change reported while the fetch runs still marks
        // the config expired afterwards.
        networkChanged = false;
        config.startFetch();
        List<RequestNode<Config>> nodes = new ArrayList<>();
        nodes.add(new ConfigInterceptor());
        nodes.add(new ConfigFetcher());
        HttpRequest request = new HttpRequest(null, config, paramSource);
        try {
            new RequestNode.Chain<>(nodes, 0, new RequestNode.Env(request, config, null, null, null)).run();
        } catch (IOException e) {
            // The chain's IOException is only logged, and fetched stays false unless a step
            // reached success().
            HttpDnsLog.error("", e.toString(), e);
        }
    }

    public boolean isExpired() {
        // expireTime is in seconds. With expireTime 300 and updateTime 1,000,000 ms, the config
        // expires once the clock passes 1,300,000 ms. The long multiply keeps large expireTime
        // values from overflowing int.
        return networkChanged || System.currentTimeMillis() - config.getUpdateTime() > config.getExpireTime() * 1000L;
    }

    public void setNetworkChanged(boolean networkChanged) {
        this.networkChanged = networkChanged;
    }
}
