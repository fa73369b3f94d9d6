// Stand-in for androidx.work.WorkManager (not served here): runs each enqueued worker at once in this
// process (startWork on the main thread, as WorkManager does), keeps unique work until its future ends,
// and stops workers by tag.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    /**
     * Kept in memory only; WorkManager persists its work in a database.
     */
    private final Map<String, OneTimeWorkRequest> running = new HashMap<>();
    private final Map<OneTimeWorkRequest, ListenableWorker> workers = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    /**
     * Returns void; androidx returns an Operation.
     */
    public synchronized void enqueueUniqueWork(String uniqueName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        if (running.containsKey(uniqueName)) {
            return;
        }
        running.put(uniqueName, request);
        new Handler(Looper.getMainLooper()).post(() -> start(uniqueName, request));
    }

    private void start(String uniqueName, OneTimeWorkRequest request) {
        ListenableWorker worker;
        try {
            worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData, request.tags));
        } catch (ReflectiveOperationException e) {
            finish(uniqueName, request);
            // A worker that cannot be built throws here; WorkManager instead marks the work
            // failed.
            throw new IllegalStateException(e);
        }
        synchronized (this) {
            workers.put(request, worker);
        }
        worker.startWork().addListener(() -> finish(uniqueName, request), Runnable::run);
    }

    private synchronized void finish(String uniqueName, OneTimeWorkRequest request) {
        running.remove(uniqueName, request);
        workers.remove(request);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        running.values().removeIf(request -> {
            if (!request.tags.contains(tag)) {
                return false;
            }
            ListenableWorker worker = workers.remove(request);
            if (worker != null) {
                worker.onStopped();
            }
            return true;
        });
    }
}
