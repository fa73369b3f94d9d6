/*
 * Turns download requests into WorkManager jobs that run DownloadWorker, and sends their progress
 * back to callbacks for each task. schedule records flags for each key, fills in a missing id and
 * passes the request to enqueueTask. enqueueTask picks a target file, derives a request code from
 * the key, stores the request under that code and enqueues unique work tagged with it.
 * DownloadProgress events arrive through EventBus on the main thread and go to the callback
 * registered under the matching code. cancelTask and cancelByTag stop the work by that tag and
 * clear the shared maps.
 */
package app.download.worker;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.notify.NotificationHelper;
import app.util.LogUtils;
import app.util.PrefsStore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskScheduler {
    public static TaskScheduler instance;
    /**
     * Requests keyed by the request code that enqueueTask returns; enqueueing the same key again
     * replaces the entry.
     */
    public HashMap<Long, TaskRequest> requests;
    /**
     * Callbacks keyed by request code; onMessageEvent looks them up by the event's download id, so
     * register them with the value schedule returned.
     */
    public HashMap<Long, TaskCallback> callbacks;
    /**
     * The requiresCharging flag recorded by schedule, keyed by request key; cancelTask removes it.
     */
    public HashMap<String, Boolean> persistentFlags;
    /**
     * The repeating flag, keyed by request key; cancelTask clears the key's notification only when
     * this is true.
     */
    public HashMap<String, Boolean> cacheFlags;
    public Context context;

    public TaskScheduler(Context context) {
        this.context = context;
        this.requests = new HashMap<>();
        this.persistentFlags = new HashMap<>();
        this.cacheFlags = new HashMap<>();
        this.callbacks = new HashMap<>();
        // Registers so onMessageEvent receives DownloadProgress events posted to the default bus.
        EventBus.getDefault().register(this);
    }

    public static TaskScheduler getInstance(Context context) {
        // Creates the shared instance lazily; the context from the first call is the one kept, and
        // later arguments are ignored.
        if (instance == null) {
            instance = new TaskScheduler(context);
        }
        return instance;
    }

    public final String getCacheDirPath(@NonNull Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        // Prefers the external cache directory and falls back to the internal cache when the
        // external one is null, then appends a fixed suffix.
        return ((externalCacheDir == null) ? context.getCacheDir().getPath() : externalCacheDir.getPath()) + StringDecoder2.decode(new byte[]{}, 48);
    }

    /**
     * 调度一个任务
     */
    public long schedule(TaskRequest request) {
        // Stays 0 for a null request, so nothing is enqueued and 0 is returned.
        long taskId = 0;
        if (request != null) {
            // The flag maps are keyed by the request key, the same string that cancelTask later
            // receives.
            String url = TaskRequest.getKey(request);
            persistentFlags.put(url, TaskRequest.isRequiresCharging(request));
            cacheFlags.put(url, TaskRequest.isRepeating(request));
            // A null or empty id is replaced with the current time in milliseconds, written as a
            // decimal string.
            if (TextUtils.isEmpty(TaskRequest.getId(request))) {
                request.setId(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueueTask(request);
        }
        return taskId;
    }

    /**
     * 注册任务回调
     */
    public void registerCallback(long taskId, TaskCallback callback) {
        // Overwrites any earlier callback for the same id; enqueueTask drops the callback when the
        // same key is enqueued again, so register after schedule returns.
        callbacks.put(taskId, callback);
    }

    public interface TaskCallback {
        void onEvent(DownloadProgress progress);
    }

    /**
     * A mutable download description built with chained setters, whose static accessors read the
     * fields of the request passed in. Defaults are an empty directory and url, priority 1, retry
     * count 1 and both flags false.
     */
    public static class TaskRequest {
        public String id;
        public String key;
        public boolean requiresCharging;
        public boolean repeating;
        public String directory = "";
        public int priority = 1;
        public int retryCount = 1;
        public String url = "";

        public TaskRequest(String key) {
            this.key = key;
        }

        public static String getUrl(TaskRequest request) {
            return request.url;
        }

        public static int getPriority(TaskRequest request) {
            return request.priority;
        }

        public static boolean isRequiresCharging(TaskRequest request) {
            return request.requiresCharging;
        }

        public static String getId(TaskRequest request) {
            return request.id;
        }

        public static String getKey(TaskRequest request) {
            return request.key;
        }

        public static int getRetryCount(TaskRequest request) {
            return request.retryCount;
        }

        public static String getDirectory(TaskRequest request) {
            return request.directory;
        }

        public static boolean isRepeating(TaskRequest request) {
            return request.repeating;
        }

        public TaskRequest setId(String id) {
            this.id = id;
            return this;
        }

        public TaskRequest setUrl(String url) {
            this.url = url;
            return this;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskRequest setRepeating(boolean repeating) {
            this.repeating = repeating;
            return this;
        }

        public TaskRequest setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskRequest setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }
    }

    /**
     * 生成一个下载用的任务请求对象
     */
    public final long enqueueTask(TaskRequest rawRequest) {
        // Holds the request id, which goes into the input data; the request url is passed
        // separately.
        String url = TaskRequest.getId(rawRequest);
        String path = TaskRequest.getDirectory(rawRequest);
        String key = TaskRequest.getKey(rawRequest);
        String folder = "";
        // The file name is the part of the key after the last occurrence of one marker, taken only
        // when the key contains another marker; otherwise folder stays empty and the target is the
        // directory itself.
        if (key.indexOf(StringDecoder2.decode(new byte[]{}, 224)) != -1) {
            folder = key.substring(key.lastIndexOf(StringDecoder2.decode(new byte[]{}, 6)) + 1);
        }
        if (folder.contains(StringDecoder.decode(new byte[]{}, 215))) {
            // replaceAll treats the pattern as a regular expression and removes every match from
            // the name.
            folder = folder.replaceAll(StringDecoder.decode(new byte[]{}, 173), "");
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 163) + folder);
        File file;
        // A non-empty request directory wins; an empty one falls back to the cache path.
        if (!TextUtils.isEmpty(path)) {
            file = new File(path, folder);
        } else {
            file = new File(getCacheDirPath(context), folder);
        }
        // Only the parent directory is created here, and a failed mkdirs is not checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The mask keeps every bit, then the int cast keeps the low 32 bits of the hash, so the
        // code always fits in int range and may be negative; the same key always yields the same
        // code.
        long requestCode = (int) (NotificationHelper.getInstance(context).hash(key.getBytes()) & 0xffffffffffffffffL);
        // Enqueueing a key again cancels its earlier work and drops its callback before the new
        // request takes the slot.
        if (requests.containsKey(requestCode)) {
            cancelByTag(requestCode);
        }
        requests.put(requestCode, rawRequest);
        // Copies the request into the work input: key, target path, request code, flags, priority,
        // retry count, id and url.
        Data inputData = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 218), key)
                .putString(StringDecoder2.decode(new byte[]{}, 89), file.getPath())
                .putLong(StringDecoder2.decode(new byte[]{}, 63), requestCode)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 193), TaskRequest.isRepeating(rawRequest))
                .putInt(StringDecoder.decode(new byte[]{}, 10), TaskRequest.getPriority(rawRequest))
                .putInt(StringDecoder.decode(new byte[]{}, 106), TaskRequest.getRetryCount(rawRequest))
                .putBoolean(StringDecoder2.decode(new byte[]{}, 107), TaskRequest.isRequiresCharging(rawRequest))
                .putString(StringDecoder2.decode(new byte[]{}, 229), url)
                .putString(StringDecoder2.decode(new byte[]{}, 216), TaskRequest.getUrl(rawRequest))
                .build();
        // The tag equals the unique work name, so cancelByTag and cancelTask can stop the work by
        // its code.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(requestCode))
                .setInputData(inputData)
                .build();

        // With KEEP, unfinished work already queued under this name stays, and the new request is
        // ignored.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(requestCode), ExistingWorkPolicy.KEEP, workRequest);
        // Persists the latest request code under a fixed name; each enqueue overwrites the
        // previous value.
        PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 213),
                StringDecoder.decode(new byte[]{}, 255),
                String.valueOf(requestCode));
        return requestCode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadProgress progress) {
        if (progress != null) {
            TaskCallback callback = callbacks.get(progress.getDownloadId());
            if (callback != null) {
                callback.onEvent(progress);
            }
        }
    }

    public void cancelTask(String key) {
        // An IllegalArgumentException from any step below ends the method quietly and skips the
        // remaining steps.
        try {
            long taskId = 0;
            // 找出任务的id
            if (requests != null) {
                // Searches by key and stops at the first match. If nothing matches, taskId stays 0
                // and the calls below act on tag "0" and entry 0.
                for (Long id : requests.keySet()) {
                    String k = TaskRequest.getKey(requests.get(id));
                    if (!TextUtils.isEmpty(k)) {
                        if (key.equals(k)) {
                            taskId = id;
                            break;
                        }
                    }
                }
            }
            // 取消通知栏
            if (cacheFlags != null && cacheFlags.containsKey(key)) {
                // Clears the notification only for keys that schedule recorded as repeating.
                if (cacheFlags.get(key)) {
                    NotificationHelper.getInstance(context).cancel(key);
                }
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (callbacks != null && callbacks.containsKey(taskId)) {
                callbacks.remove(taskId);
            }
            // 删除map中数据
            if (requests != null && requests.containsKey(taskId)) {
                requests.remove(taskId);
            }
            if (persistentFlags != null && persistentFlags.containsKey(key)) {
                persistentFlags.remove(key);
            }
            if (cacheFlags != null && cacheFlags.containsKey(key)) {
                cacheFlags.remove(key);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * 终止工作
     */
    public final void cancelByTag(long taskId) {
        // Unlike cancelTask, this leaves the request and flag entries in place; enqueueTask
        // overwrites the request entry right after calling it.
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (callbacks != null && callbacks.containsKey(taskId)) {
            callbacks.remove(taskId);
        }
    }
}
