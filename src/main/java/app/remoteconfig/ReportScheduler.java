/*
 * Runs CacheManager.syncCachedRecords on one daemon thread at a fixed 60-second rate between start
 * and stop. The task field, guarded by the instance lock, keeps a repeated start from adding a
 * second schedule.
 */
package app.remoteconfig;

import app.analytics.cache.CacheManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Uploads the cached events every minute while the reporter runs. */
public final class ReportScheduler {
    static final long PERIOD_SECONDS = 60;

    private static final ReportScheduler instance = new ReportScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "report-scheduler");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> task;

    private ReportScheduler() {
    }

    public static ReportScheduler getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (task != null) {
            return;
        }
        // The first sync runs after one full period (60 s), not at once.
        task = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().syncCachedRecords();
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (task != null) {
            // cancel(false) lets a sync already running finish. Clearing the field lets a later
            // start schedule again.
            task.cancel(false);
            task = null;
        }
    }
}
