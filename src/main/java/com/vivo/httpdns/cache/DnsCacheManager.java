/*
 * Keeps DNS records in a concurrent in-memory map keyed by host name, backed by a per-package
 * database store. The constructor creates the store and queues a background load on a single
 * daemon thread. That load deletes expired rows, fills the map from the store, then removes
 * records that fail the error IP or rule filter from both the map and the store. putEntry updates
 * the map at once and queues the database save on the same executor, so saves run after the
 * initial load in submission order. getEntry reads only the map, so it can miss stored records
 * until the load has finished.
 */
package com.vivo.httpdns.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.DnsService;
import com.vivo.httpdns.util.DnsUtils;
import com.vivo.httpdns.util.PackageHelper;
import com.vivo.httpdns.util.ProcessInfoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A dns result cache manager
 */
public class DnsCacheManager {

    private final static String LOG_TAG = null;
    /**
     * Shared between caller threads and the loader thread, hence a ConcurrentHashMap.
     */
    private final ConcurrentHashMap<String, DnsRecord> cache;
    /**
     * One store per process suffix and sanitized package name, so different packages and processes
     * keep separate data.
     */
    private final DnsDatabaseHelper store;
    private final boolean initialized;
    private ThreadPoolExecutor executor;

    /**
     * 一个包名对应一个域名缓存操作管理类
     */
    public DnsCacheManager(final Context context, final String packageName, DnsService dnsService) {
        //线程安全
        cache = new ConcurrentHashMap<String, DnsRecord>();
        initialized = true;
        //获得进程的信息，主要是获得进程的名字
        ProcessInfoHelper processInfo = dnsService.getDnsStore();
        //处理包名
        String pkgName = PackageHelper.sanitizePackageName(context, packageName);
        //此处为每个PackageName 初始化一个域名缓存Store操作工具
        store = new DnsDatabaseHelper(context, processInfo.getProcessSuffix(), pkgName);
        //从数据库中校验加载配置
        scheduleConfigLoad(dnsService.getConfigManager().getConfig());
    }


    /**
     * 在后台线程中从数据库中加载数据
     */
    private void scheduleConfigLoad(Config config) {
        // One thread with an unbounded queue runs tasks one at a time in order.
        // allowCoreThreadTimeOut lets the idle thread exit after 60 seconds, and the daemon flag
        // keeps it from holding the process open.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecoder2.decode(new byte[]{}, 239));
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new BaseTask(StringDecoder.decode(new byte[]{}, 11), new Object[0]) {
            @Override
            public void runTask() {
                applyConfig(DnsCacheManager.this, config);
            }
        });
    }


    public static DnsDatabaseHelper getStore(DnsCacheManager dnsCacheManager){
        return dnsCacheManager.store;
    }

    public static void applyConfig(final DnsCacheManager cacheManager, final Config config) {
        cacheManager.updateFromConfig(config);
    }

    private void updateFromConfig(final Config config) {
        //根据配置进行过期删除
        int effectedRows = store.deleteExpired(config);
        if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 9) + effectedRows);
        }
        //重新初始化，从数据库中读取数据放入到缓存中
        List<DnsRecord> records = store.queryAll();
        // Records without a host name are left out of the map, since the host is the key.
        for (DnsRecord record : records) {
            String hostname = record.getHost();
            if (hostname != null) {
                cache.put(hostname, record);
            }
        }

        //通过错误IP  或是错误规则进行 将DNS数据删除
        List<DnsRecord> errorAssemble = new ArrayList<DnsRecord>();
        // Every loaded record is checked, including ones just put in the map; filterIps returning
        // false marks the record for removal from both map and store.
        for (DnsRecord record : records) {
            if (!DnsUtils.filterIps(record, config.getErrorIpsOrRegexs())) {
                errorAssemble.add(record);
            }
        }
        if (errorAssemble.size() > 0) {
            for (DnsRecord dnsRecord : errorAssemble) {
                String key = dnsRecord.getHost();
                if (key != null) {
                    cache.remove(key);
                }
            }
            // The store is touched only when at least one record failed the filter.
            store.deleteAll(errorAssemble);
        }
        if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 189) + cache.size());
        }
    }

    public DnsRecord getEntry(String key) {
        // An empty or null host returns null without a map lookup.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * 存储缓存数据 更新存储器的QueryID
     */
    public void putEntry(final String hostname, final DnsRecord record) {
        // Null arguments are ignored, because ConcurrentHashMap rejects null keys and values.
        if (hostname == null || record == null) {
            return;
        }
        final DnsRecord previousValue = cache.put(hostname, record);
        // A record replacing an existing host takes over that record's queryId, so the saved
        // record carries the id of the one it replaces.
        if (previousValue != null) {
            //queryId的确认，再次写入数据的时候后使用以前的数据queryid
            record.setQueryId(previousValue.getQueryId());
        }
        // The save runs on the loader's thread, queued behind the initial load and any earlier
        // saves.
        executor.execute(new BaseTask(StringDecoder2.decode(new byte[]{}, 192), new Object[0]) {
            @Override
            public void runTask() {
                getStore(DnsCacheManager.this).save(record);
            }
        });
    }
}
