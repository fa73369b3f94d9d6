/*
 * Front end of an HTTP-based DNS resolver. init stores the options and a context, then an InitTask
 * on the shared executor builds the config, parameter source, HTTP client, collector hookup,
 * network listener and cache dispatcher before setting the volatile state to ready. Each lookup
 * path (getIps, lookupDnsResult, lookupWithCandidates, prefetch, resolveAsync) first checks that
 * state. It then screens the host through rejectInvalidHost and the config's white list, shapes an
 * HttpDnsRequest, and runs it through httpClient either by waiting on execute (requestSync,
 * prefetch) or by submit with callbacks (requestAsync). Tasks handed to enqueueTask share a capped
 * pair of running and pending deques guarded by this object's monitor, and onTaskFinished refills
 * the running set from the pending one.
 */
package com.vivo.httpdns.resolve;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.callback.RequestCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.params.DefaultParams;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.TraceListener;
import com.vivo.httpdns.util.DnsUtils;
import com.vivo.httpdns.util.NetworkStatus;
import com.vivo.httpdns.util.PackageHelper;
import com.vivo.httpdns.util.ProcessInfoHelper;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class HttpDnsManager implements DnsService {
    private Context context;

    private HttpClient httpClient;

    /**
     * Tasks waiting for a free slot, in arrival order; touched only inside the synchronized
     * enqueueTask and onTaskFinished.
     */
    private final Deque<BaseTask> pendingTasks = new ArrayDeque<>();
    /**
     * Tasks handed to the executor and not yet reported finished; the two synchronized methods
     * admit a task only while its size is below maxConcurrent.
     */
    private final Deque<BaseTask> runningTasks = new ArrayDeque<>();

    /**
     * Frees the finished task's slot, then moves pending tasks, oldest first, into the running set
     * until the cap is reached again or the queue is empty. With maxConcurrent 16 and 16 running,
     * one finish leaves 15, so exactly one pending task is started. The refill also runs when the
     * task was not in the running set.
     */
    @Override
    public synchronized void onTaskFinished(BaseTask task) {
        runningTasks.remove(task);

        if (runningTasks.size() >= maxConcurrent) return;
        if (pendingTasks.isEmpty()) return;

        for (Iterator<BaseTask> i = pendingTasks.iterator(); i.hasNext();) {
            BaseTask asyncCall = i.next();
            // Removed through the iterator so the deque is not modified behind the loop, which
            // would throw ConcurrentModificationException on the next step.
            i.remove();
            runningTasks.add(asyncCall);
            executor.execute(asyncCall);

            // Stop as soon as the cap is reached; the remaining tasks stay queued for the next
            // finish.
            if (runningTasks.size() >= maxConcurrent) return;
        }
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Null until InitTask has created it, near the end of that task.
     */
    private DnsCacheManager dispatcher;

    private ConfigOptions configOptions;

    /**
     * Shared pool that runs InitTask and every task admitted by enqueueTask; InitTask is executed
     * directly and is not counted against maxConcurrent.
     */
    private final ExecutorService executor = ExecutorFactory.newExecutor();

    private String appId;

    /**
     * Built in InitTask from the context, app id and config, and then handed to the HTTP client
     * and the collector.
     */
    private ParamSource dnsCache;

    /**
     * Cap on tasks running at once through enqueueTask; extra tasks wait in pendingTasks.
     */
    private int maxConcurrent = 16;

    private final static String logTag = null;

    /**
     * Optional hook consulted by rejectInvalidHost; while it is null, no host is refused for
     * degradation.
     */
    private DegradationFilter degradationFilter;

    /**
     * Lifecycle values for state: init writes initializing, and InitTask writes ready as its last
     * step.
     */
    public interface State {
        int STATE_UNINITIALIZED = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }

    /**
     * Volatile, so a lookup on any thread that reads the ready value written by InitTask also sees
     * the fields that task assigned before that write.
     */
    private volatile int state = State.STATE_UNINITIALIZED;

    /**
     * Created along with the manager, so it is non-null even before init; InitTask calls init and
     * then start on it.
     */
    private final ConfigManager configManager = new ConfigManager(this);

    private BaseCollector collector;

    private ApiInterface apiInterface;

    /**
     * Built synchronously in init, so getDnsStore returns it as soon as a first init call has
     * passed the context check, even while the service is not yet ready.
     */
    private ProcessInfoHelper dnsStore;

    @Override
    public ProcessInfoHelper getDnsStore() {
        return dnsStore;
    }

    /**
     * Static accessors through which InitTask reads and writes the manager's fields; each setter
     * returns the value it stored.
     */
    public static Context getContext(HttpDnsManager manager) {
        return manager.context;
    }

    public static String getAppId(HttpDnsManager manager) {
        return manager.appId;
    }

    public static ConfigManager getConfigManager(HttpDnsManager manager) {
        return manager.configManager;
    }

    public static ParamSource getDnsCache(HttpDnsManager manager) {
        return manager.dnsCache;
    }

    public static BaseCollector getCollector(HttpDnsManager manager) {
        return manager.collector;
    }

    public static ConfigOptions getConfigOptions(HttpDnsManager manager) {
        return manager.configOptions;
    }

    public static ParamSource setDnsCache(HttpDnsManager manager, ParamSource dnsCache) {
        manager.dnsCache = dnsCache;
        return dnsCache;
    }

    public static HttpClient setHttpClient(HttpDnsManager manager, HttpClient httpClient) {
        manager.httpClient = httpClient;
        return httpClient;
    }

    public static DnsCacheManager setDispatcher(HttpDnsManager manager, DnsCacheManager dispatcher) {
        manager.dispatcher = dispatcher;
        return dispatcher;
    }

    public static int setState(HttpDnsManager manager, int state) {
        manager.state = state;
        return state;
    }

    // Finishes initialization off the caller's thread and marks the service ready.
    public static class InitTask extends BaseTask {
        /**
         * The context as given to init, used only for the package name in the closing log line;
         * the manager's own field may hold the application context instead.
         */
        public final HttpDnsManager manager;
        public final Context context;

        public InitTask(HttpDnsManager manager, String name, Object[] args, Context context) {
            super(name, args);
            this.manager = manager;
            this.context = context;
        }

        /**
         * Order matters here. The config must be loaded before DefaultParams and HttpClient read
         * it, and the parameter source must exist before the client and collector receive it. The
         * ready state is written last, so no lookup passes its state check while httpClient or
         * dispatcher is still null.
         */
        @Override
        public void runTask() {
            getConfigManager(manager).init(getContext(manager), getAppId(manager));

            setDnsCache(manager, new DefaultParams(getContext(manager), getAppId(manager), getConfigManager(manager).getConfig()));
            setHttpClient(manager, new HttpClient(getConfigManager(manager).getConfig(), getDnsCache(manager)));
            if (getCollector(manager) != null) {
                getCollector(manager).init(getContext(manager), getConfigManager(manager).getConfig(), getDnsCache(manager));
            }

            // Each network change only raises a flag on the config manager; what follows from that
            // flag is up to ConfigManager.
            new NetworkMonitor(getContext(manager)).registerListener(new NetworkMonitor.NetworkListener() {
                @Override
                public void onNetworkChanged() {
                    ConfigManager configManager = getConfigManager(manager);
                    if (configManager != null) {
                        configManager.setNetworkChanged(true);
                    }
                }
            });

            // The dispatcher is given this manager itself as a reference back, alongside the
            // context and app id.
            setDispatcher(manager, new DnsCacheManager(getContext(manager), getAppId(manager), manager));

            // Started only after every dependency above is built, and before the state turns
            // ready.
            getConfigManager(manager).start();
            setState(manager, State.STATE_READY);
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 143),
                    StringDecoder.decode(new byte[]{}, 154) + PackageHelper.getPackageNameOrDefault(context, getAppId(manager)));
        }
    }

    /**
     * Sends a task straight to the executor while fewer than maxConcurrent are running, and
     * otherwise parks it at the tail of pendingTasks for onTaskFinished to drain. Synchronized on
     * the manager, so the size check and the add form one step with respect to onTaskFinished.
     */
    @Override
    public synchronized void enqueueTask(BaseTask task) {
        if (runningTasks.size() < maxConcurrent) {
            runningTasks.add(task);
            executor.execute(task);
        } else {
            pendingTasks.add(task);
        }
    }

    /**
     * Returns false only when context is null, and true otherwise, including on repeat calls.
     * Options, app id and collector are assigned before the context check, so even a failing or
     * repeated call replaces them. Null options yield a default built with sensitive flag 0 and
     * leave appId unchanged. A true result means setup has been scheduled, not finished.
     */
    public boolean init(Context context, ConfigOptions configOptions) {
        if (configOptions == null) {
            this.configOptions = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            collector = this.configOptions.getCollector();
        } else {
            this.configOptions = configOptions;
            appId = configOptions.getAppId();
            collector = configOptions.getCollector();
        }

        if (context == null) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 67),
                    StringDecoder.decode(new byte[]{}, 36));
            return false;
        }

        // Prefer the application context, so the stored reference is not the caller's own
        // component context.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        // Any state other than uninitialized returns early without scheduling another InitTask.
        if (this.state != State.STATE_UNINITIALIZED) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 99),
                        StringDecoder.decode(new byte[]{}, 28));
            }
            return true;
        }
        state = State.STATE_INITIALIZING;

        HttpDnsLog.init(this.context,false);
        dnsStore = new ProcessInfoHelper(this.context);
        // Runs on the shared executor rather than through enqueueTask; until it finishes, lookups
        // are refused as not ready.
        executor.execute(new InitTask(this, StringDecoder.decode(new byte[]{}, 78), new Object[0], context));
        return true;
    }

    @Override
    public DnsCacheManager getDispatcher() {
        return dispatcher;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public void onEvent(BaseRequest httpRequest) {

    }

    /**
     * Warms the resolver with one lookup. It runs the same state, empty-host, validity and
     * white-list checks as the sync path, but a host outside the white list is still sent,
     * carrying the out-of-list mark, instead of being refused. The outcome is only logged, and the
     * method waits for execute to return.
     */
    @Override
    public void prefetch(String host) {

        if (state != State.STATE_READY) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 185),
                        StringDecoder.decode(new byte[]{}, 48) + host + StringDecoder.decode(new byte[]{}, 68));
            }
            return;
        }

        // A null or empty host is refused here, with its own log entry, before the hostname check
        // runs.
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 132),
                        StringDecoder.decode(new byte[]{}, 49));
            }
            return;
        }

        // With a null callback, rejectInvalidHost only logs, so nothing is reported to any caller.
        if (rejectInvalidHost(host, null)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 154),
                        StringDecoder.decode(new byte[]{}, 239) + host);
            }
            return;
        }

        HttpRequest request = httpClient.createRequest(host);
        Config config = configManager.getConfig();
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 188),
                        StringDecoder.decode(new byte[]{}, 111) + host + StringDecoder.decode(new byte[]{}, 81));
            }
            request.setOutOfWhiteList(true);
        }

        try {
            DnsResponse result = (DnsResponse) httpClient.newCall(HttpDnsManager.this, request, new TraceListener(collector)).execute();
            if (result == null || result.getRecord() == null) {
                if (HttpDnsLog.enabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 240),
                            StringDecoder.decode(new byte[]{}, 149) + host);
                }
                return;
            }
            if (result.getRecord().isEmpty()) {
                if (HttpDnsLog.enabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 227),
                            StringDecoder.decode(new byte[]{}, 191) + host);
                }
                return;
            }
            if (HttpDnsLog.enabled) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 188),
                        StringDecoder.decode(new byte[]{}, 164) + host);
            }
        } catch (IOException e) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 231),
                    StringDecoder.decode(new byte[]{}, 50) + host
                            + StringDecoder.decode(new byte[]{}, 226) + e.toString());
        }
    }

    /**
     * The test hook is stored only while logging is enabled; otherwise the call is ignored and any
     * earlier hook stays.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (HttpDnsLog.enabled) {
            this.apiInterface = apiInterface;
        }
    }

    /**
     * Replaces the stored options and passes their network description on to NetworkStatus; the
     * config manager and HTTP client already built are left as they are.
     */
    public void updateConfig(ConfigOptions configOptions) {
        this.configOptions = configOptions;
        NetworkStatus.updateNetworkDescription(context, configOptions.getNetworkDescription());
    }

    /**
     * The collector is stored first, so getCollector and later TraceListeners use it even when an
     * early return below skips its init. It is initialized only once init has set a context, with
     * the current config and whatever parameter source is assigned at that moment.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (context == null) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 134),
                        StringDecoder.decode(new byte[]{}, 98));
            }
            return;
        }

        if (collector == null) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 78),
                        StringDecoder.decode(new byte[]{}, 84));
            }
            return;
        }

        collector.init(context, configManager.getConfig(), dnsCache);
    }

    /**
     * Sync lookup with the default flag 14; failures come back as a DnsResult rather than null,
     * through makeDnsResult.
     */
    public DnsResult lookupDnsResult(String host) {
        DnsResponse dnsResult = requestSync(host, 14, false, null);
        return makeDnsResult(host, dnsResult, StringDecoder.decode(new byte[]{}, 8));
    }

    /**
     * Like lookupDnsResult, but the request is marked prefer and carries the candidate addresses.
     */
    public DnsResult lookupWithCandidates(String host, String[] candidateIps) {
        DnsResponse dnsResult = requestSync(host, 14, true, candidateIps);
        return makeDnsResult(host, dnsResult, StringDecoder.decode(new byte[]{}, 232));
    }

    /**
     * Maps a response to a DnsResult in three cases. No response gives DnsResult.empty for the
     * host. A response without records gives an empty address array carrying the response's own
     * code and message. A response with records gives code 0 and the supplied success message.
     */
    private DnsResult makeDnsResult(String host, DnsResponse result, String successMsg) {
        DnsResult newResult;

        if (result == null) {
            newResult = DnsResult.empty(host);
        } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
            newResult = new DnsResult(host, new String[0]);
            newResult.setCode(result.getCode()).setMsg(result.getMsg());
        } else {
            newResult = new DnsResult(result.getRecord());
            newResult.setCode(0)
                    .setMsg(successMsg);
        }
        return newResult;
    }

    /**
     * Default flag 14 is binary 1110: bit 2 is set, so hosts outside the white list are still
     * resolved, and the flag is not 4, so the HTTP-only branch is skipped.
     */
    public String[] getIps(String host) {
        return getIps(host, 14);
    }

    /**
     * Returns an empty array, never null, when the lookup is refused, fails or has no records.
     */
    public String[] getIps(String host, int flag) {
        DnsResponse dnsResult = requestSync(host, flag, false, null);
        if (dnsResult == null || dnsResult.getRecord() == null || dnsResult.getRecord().isEmpty()) {
            return new String[0];
        }

        return dnsResult.getRecord().getIps();
    }

    /**
     * Blocking core of the synchronous lookups; null means the request was refused or produced
     * nothing. The gates run in this order: ready state, config refresh when expired, host
     * validity, then the white list with flag bit 2, then the HTTP-only case. An IOException from
     * the call is logged and ends as a null result.
     */
    private DnsResponse requestSync(String host, int flag, boolean isPrefer, String[] preferResult) {
        if (state != State.STATE_READY) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 95),
                        StringDecoder.decode(new byte[]{}, 20) + host + StringDecoder.decode(new byte[]{}, 56));
            }
            return null;
        }

        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }

        // Refresh is started inline whenever the config manager reports expiry.
        if (configManager.isExpired()) {
            configManager.update();
        }

        if (rejectInvalidHost(host, null)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 228),
                        StringDecoder.decode(new byte[]{}, 205) + host + StringDecoder.decode(new byte[]{}, 60));
            }
            return null;
        }

        DnsResponse result = null;
        HttpDnsRequest request = (HttpDnsRequest) httpClient.createRequest(host);
        if (isPrefer) {
            request.setPrefer(true);
            request.setPreferIps(preferResult);
        }

        if (!isInWhiteList(host, config)) {
            if(HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 243),
                        StringDecoder.decode(new byte[]{}, 77) + host + StringDecoder.decode(new byte[]{}, 252));
            }
            request.setOutOfWhiteList(true);

            // Bit 2 of the flag allows hosts outside the white list, and without it such a host is
            // refused. For flag 4 (binary 100) the bit is clear, so an unlisted host returns null
            // before the HTTP-only branch is reached.
            if ((flag & 2) == 0) {
                if (HttpDnsLog.enabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 144),
                            StringDecoder.decode(new byte[]{}, 102));
                }
                return null;
            }
        }

        // Only a flag of exactly 4 asks for HTTP only. It is honored only if the config allows it,
        // and provider 1 also gets an extra request parameter. A combined flag such as 6 does not
        // match and takes the normal path.
        if (flag == 4) {
            if (config.isAllowHttpOnly()) {
                request.setHttpOnly(true);
                if (config.getProvider() == 1) {
                    request.addParam(StringDecoder.decode(new byte[]{}, 242),
                            StringDecoder.decode(new byte[]{}, 18));
                }
            } else {
                if (HttpDnsLog.enabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 51),
                            StringDecoder.decode(new byte[]{}, 149));
                }
                return null;
            }
        }
        // Bit 0 is masked off, so only bits 1 to 3 reach the request: 15 & 0xe sends 14, and 5 &
        // 0xe sends 4.
        request.setFlag(flag & 0xe);

        try {
            // The logging below only reports the result; null and empty responses are returned to
            // the caller unchanged.
            result = (DnsResponse) httpClient.newCall(HttpDnsManager.this, request, new TraceListener(collector)).execute();
            if (HttpDnsLog.enabled) {
                if (result == null || result.getRecord() == null) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 126),
                            StringDecoder.decode(new byte[]{}, 142) + host + StringDecoder.decode(new byte[]{}, 38));
                } else if (result.getRecord().isEmpty()) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 158),
                            StringDecoder.decode(new byte[]{}, 34) + host + StringDecoder.decode(new byte[]{}, 219));
                } else {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 158),
                            StringDecoder.decode(new byte[]{}, 86) + host + StringDecoder.decode(new byte[]{}, 40));

                }
            }
        } catch (IOException e) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 204),
                        StringDecoder.decode(new byte[]{}, 80) + host
                                + StringDecoder.decode(new byte[]{}, 47) + e.toString());
            }
        }
        return result;
    }

    /**
     * Callback form with the default flag. A null response is reported as code 6, a response
     * without records as code 5, and otherwise the addresses are passed to succeed.
     */
    public void resolveAsync(String host, final Callback callback) {
        requestAsync(host, 14, false, null, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse result) {
                if (result == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 224) + host);
                    return;
                }
                if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    callback.failed(5, StringDecoder.decode(new byte[]{}, 220) + host);
                    return;
                }
                String[] ips = result.getRecord().getIps();
                callback.succeed(ips);
            }
        });
    }

    /**
     * Same mapping as the two-argument form, with a flag chosen by the caller.
     */
    public void resolveAsync(String host, int flag, final Callback callback) {
        requestAsync(host, flag, false, null, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse result) {
                if (result == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 103) + host);
                    return;
                }
                if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    callback.failed(5, StringDecoder.decode(new byte[]{}, 32) + host);
                    return;
                }
                String[] ips = result.getRecord().getIps();
                callback.succeed(ips);
            }
        });
    }

    /**
     * DnsCallback form: a null response fails with code 6, an empty one forwards the response's
     * own code and message, and records succeed as a DnsResult with code 0. A DnsCallback is
     * passed where requestAsync expects a Callback, so it must be assignable to that type.
     */
    public void resolveAsync(String host, final DnsCallback<DnsResult> dnsCallback) {
        requestAsync(host, 14, false, null, dnsCallback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse result) {
                if (result == null) {
                    dnsCallback.failed(6, StringDecoder.decode(new byte[]{}, 179) + host);
                    return;
                }

                if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    dnsCallback.failed(result.getCode(), result.getMsg());
                } else {
                    DnsResult dnsResult = new DnsResult(result.getRecord());
                    dnsResult.setCode(0)
                            .setMsg(StringDecoder.decode(new byte[]{}, 109));
                    dnsCallback.succeed(dnsResult);
                }

            }
        });
    }

    /**
     * Prefer variant of the DnsCallback form; the candidate addresses travel on the request.
     */
    public void resolveAsync(String host, String[] prefer, final DnsCallback<DnsResult> dnsCallback) {
        requestAsync(host, 14, true, prefer, dnsCallback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse result) {
                if (result == null) {
                    dnsCallback.failed(6, StringDecoder.decode(new byte[]{}, 66) + host);
                    return;
                }

                if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    dnsCallback.failed(result.getCode(), result.getMsg());
                } else {
                    DnsResult dnsResult = new DnsResult(result.getRecord());
                    dnsResult.setCode(0)
                            .setMsg(StringDecoder.decode(new byte[]{}, 144));
                    dnsCallback.succeed(dnsResult);
                }
            }
        });
    }

    /**
     * Callback counterpart of requestSync with the same gates, each refusal reported through
     * callback.failed: code 0 when not ready, 3 or 4 from rejectInvalidHost, and 7 for an unlisted
     * host without flag bit 2 or a refused HTTP-only request. After a successful transport,
     * ResultCallback decides the final outcome. A transport failure is always reported as code 6,
     * whatever code the client gave.
     */
    private void requestAsync(String host, int flag, boolean isPrefer, String[] preferResult, final Callback callback, final ResultCallback<DnsResponse> ResultCallback) {
        // Without a callback there is nowhere to report, so the call is dropped after logging.
        if (callback == null) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 13),
                        StringDecoder.decode(new byte[]{}, 172) + host + StringDecoder.decode(new byte[]{}, 20));
            }
            return;
        }

        if (state != State.STATE_READY) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 185),
                        StringDecoder.decode(new byte[]{}, 67) + host + StringDecoder.decode(new byte[]{}, 78));
            }
            callback.failed(0, StringDecoder.decode(new byte[]{}, 115) + host);
            return;
        }

        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }

        if (this.configManager.isExpired()) {
            this.configManager.update();
        } else if (HttpDnsLog.enabled) {
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 28),
                    StringDecoder.decode(new byte[]{}, 43));
        }

        // Passing the callback makes rejectInvalidHost report the failure itself, so this branch
        // only logs and returns.
        if (rejectInvalidHost(host, callback)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 125),
                        StringDecoder.decode(new byte[]{}, 22) + host + StringDecoder.decode(new byte[]{}, 29));
            }
            return;
        }


        HttpDnsRequest request = (HttpDnsRequest) httpClient.createRequest(host);
        if (isPrefer) {
            request.setPrefer(true);
            request.setPreferIps(preferResult);
        }

        if (!isInWhiteList(host, config)) {
            if(HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 10),
                        StringDecoder.decode(new byte[]{}, 68) + host + StringDecoder.decode(new byte[]{}, 56));
            }
            request.setOutOfWhiteList(true);

            if ((flag & 2) == 0) {
                if (HttpDnsLog.enabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 64),
                            StringDecoder.decode(new byte[]{}, 220));
                }
                callback.failed(7, StringDecoder.decode(new byte[]{}, 51));
                return;
            }
        }

        if (flag == 4) {
            if (config.isAllowHttpOnly()) {
                request.setHttpOnly(true);
                if (config.getProvider() == 1) {
                    request.addParam(StringDecoder.decode(new byte[]{}, 149),
                            StringDecoder.decode(new byte[]{}, 31));
                }
            } else {
                if (HttpDnsLog.enabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 222),
                            StringDecoder.decode(new byte[]{}, 165));
                }
                callback.failed(7, StringDecoder.decode(new byte[]{}, 9));
                return;
            }
        }
        request.setFlag(flag & 0xe);

        // submit hands the call over without a result; the outcome arrives later through one of
        // the two methods below.
        httpClient.newCall(this, request, new TraceListener(collector)).submit(new RequestCallback<DnsResponse>() {
            @Override
            public void succeed(DnsResponse dnsResult) {
                if (HttpDnsLog.enabled) {
                    if (dnsResult == null) {
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 7),
                                StringDecoder.decode(new byte[]{}, 204) + host + StringDecoder.decode(new byte[]{}, 155));
                    } else if (dnsResult.getRecord() == null || dnsResult.getRecord().isEmpty()) {
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 251),
                                StringDecoder.decode(new byte[]{}, 206) + host + StringDecoder.decode(new byte[]{}, 30));
                    } else {
                        HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 143),
                                StringDecoder.decode(new byte[]{}, 237) + host + StringDecoder.decode(new byte[]{}, 27));
                    }
                }
                // Null and empty responses are passed on as well; the resolveAsync wrappers turn
                // them into failures.
                if (ResultCallback != null) {
                    ResultCallback.onResult(dnsResult);
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (HttpDnsLog.enabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 82),
                            StringDecoder.decode(new byte[]{}, 112) + host + StringDecoder.decode(new byte[]{}, 34)
                                    + code + StringDecoder.decode(new byte[]{}, 35) + msg);

                }
                callback.failed(6, StringDecoder.decode(new byte[]{}, 122) + host);
            }
        });
    }

    /**
     * Returns true when the host must not be resolved, checking in order for a malformed hostname
     * (code 3), a literal IPv4 address (code 3), and a host the degradation filter wants to skip
     * (code 4). The first match wins, so the filter never sees a malformed or IPv4 host. Failures
     * go to the callback only when one is given.
     */
    private boolean rejectInvalidHost(String host, Callback callback) {
        if (!DnsUtils.isValidHostname(host)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 254),
                        StringDecoder.decode(new byte[]{}, 80) + host);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 82));
            }
            return true;
        }

        if (DnsUtils.isValidIpv4(host)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 243),
                        StringDecoder.decode(new byte[]{}, 173) + host);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 78));
            }
            return true;
        }

        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            if (HttpDnsLog.enabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 104),
                        StringDecoder.decode(new byte[]{}, 100) + host);
            }
            if (callback != null) {
                callback.failed(4, StringDecoder.decode(new byte[]{}, 3));
            }
            return true;
        }

        return false;
    }

    /**
     * An empty list means no host is listed, so every host counts as out of list. Each non-empty
     * entry matches either by trimmed string equality or as a full-string regular expression
     * through String.matches. Entries starting with a certain prefix get another fixed prefix put
     * in front before both tests, and the first match returns true.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String hostName: whiteList) {
            if (TextUtils.isEmpty(hostName)) {
                continue;
            }
            if (hostName.startsWith(StringDecoder.decode(new byte[]{}, 27))) {
                hostName = StringDecoder.decode(new byte[]{}, 136) + hostName;
            }
            // Equality is tried first, so a plain name matches even when it holds characters that
            // are special in a regular expression.
            if (hostName.trim().equals(host) || host.matches(hostName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes effect on the next rejectInvalidHost call; null turns degradation off.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }
}
