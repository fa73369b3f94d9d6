/*
 * Tracks one ad's app download from first click through install confirmation, and reports each
 * step. Callers drive it through onStatusChanged, which picks start, pause, resume or install from
 * the shared status field. Download callbacks come back through onStatusUpdate, updateProgress,
 * notifyStatus, cancelWithStatus and finishDownload; each updates status and rewrites the text of
 * every registered view on the main thread, while download-manager calls run in the background.
 * After the installer launches, a receiver registered with AdModel, a 15-minute timeout and
 * onResume each decide whether the install completed. A cancelWithStatus failure schedules retries
 * 15 seconds later, with at most four restarts before giving up.
 */
package com.vivo.mobilead.download;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.provider.FileUriHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdControlManager;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.unified.base.view.BaseClickableView;
import com.vivo.mobilead.util.DeepLinkUtil;
import com.vivo.mobilead.util.DeviceInfoUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages lifecycle of an app download tied to a single ad entry.
 */
public class AdDownloadTask {

    /**
     * Views whose install text mirrors the download state. The copy-on-write list lets main-thread
     * loops iterate while other threads add, remove or clear entries.
     */
    private final CopyOnWriteArrayList<BaseClickableView> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by prepareDownload's lookup or by enqueueDownload, then used by resume, pause and
     * cancel. The lookup returns -1 when no earlier download exists.
     */
    private long downloadId;
    private String packageName;
    private String appName;
    private String downloadUrl;

    private String appTitle;
    /**
     * Captured once in the constructor and passed to every report call.
     */
    private String deviceInfo;

    /**
     * Counts retry runs since the last cancelDownload, which resets it to zero.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    private AdItem2 adInfo;
    /**
     * Current download status. 190 is the value that isIdle, isReady and getDisplayState treat as
     * idle, and every install outcome (confirmed, timed out or reset) returns it to 190.
     */
    private int status = 190;

    // state guards
    private final AtomicBoolean installing = new AtomicBoolean(false);
    /**
     * The resuming, pausing and starting guards are set when onStatusChanged issues a request and
     * cleared only by onStatusUpdate. Repeated clicks before the manager reports back therefore
     * issue no duplicate requests.
     */
    private final AtomicBoolean resuming = new AtomicBoolean(false);
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean starting = new AtomicBoolean(false);

    // install state: 0 not installed, 1 installer launched, 2 install confirmed
    private int installState = 0;

    // reporting state
    private int reportStage = 9;
    /**
     * The stage and source of the click that began the download, later passed to reportStart and
     * reportResume.
     */
    private int reportSource = 1;
    /**
     * One-shot flags: each report method sends at most once per task. Volatile makes the flags
     * visible across threads.
     */
    private volatile boolean reportStarted = false;
    private volatile boolean reportEnded = false;
    private volatile boolean reportResumed = false;

    /**
     * With null adInfo the constructor returns early, leaving adInfo, the app fields and
     * deviceInfo null.
     */
    public AdDownloadTask(AdItem2 adInfo) {
        if (adInfo == null) {
            return;
        }
        this.adInfo = adInfo;
        AdAppInfo appInfo = adInfo.getAppInfo();
        if (appInfo != null) {
            this.packageName = appInfo.getPackageName();
            this.appName = appInfo.getAppName();
            this.appTitle = appInfo.getAppTitle();
            this.downloadUrl = appInfo.getDownloadUrl();
        }
        this.deviceInfo = DeviceInfoUtil.getDeviceInfo();
    }

    /**
     * Runs 15 seconds after cancelWithStatus. Counter values 1 to 4 restart the download. On value
     * 5, the runnable shows the failure text and a toast, resets status to 190, cancels, drops all
     * views and unregisters the receiver. Because cancelDownload zeroes the counter, a later
     * failure gets four fresh retries.
     */
    private SafeRunnable retryRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (retryCounter.incrementAndGet() <= 4) {
                restartDownload();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (BaseClickableView listener : listeners) {
                            listener.setInstallText(StringDecoder.decode(new byte[]{}, 4));
                        }
                        showToastWithSuffix(appTitle);
                    }
                });
                status = 190;
                cancelDownload();
                listeners.clear();
                AdModel.getInstance().removeReceiver(downloadUrl);
            }
        }
    };

    /**
     * Registered with AdModel under downloadUrl by startInstall. A delivery counts as a confirmed
     * install, so it stops the timeout before marking completion.
     */
    private AdModel.Listener installReceiver = new AdModel.Listener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.cancelMainRunnable(timeoutTask);
            markCompleted();
        }
    };

    private void scheduleTimeout() {
        // 15 * 60 * 1000 = 900000 ms, i.e. fifteen minutes after the installer launches.
        ThreadUtils2.postMainDelayed(timeoutTask, 15 * 60 * 1000L);
    }

    /**
     * Fires when no confirmation arrives in time. If DeepLinkUtil can handle downloadUrl, the
     * install is treated as done; otherwise the task resets. This is the same decision onResume
     * makes when installState is 1.
     */
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.cancelMainRunnable(timeoutTask);
            AdModel.getInstance().markActive(downloadUrl);
            if (DeepLinkUtil.canHandle(AppContextHolder.getInstance().getContext(), downloadUrl)) {
                markCompleted();
            } else {
                resetDownload();
            }
        }
    };

    public void removeListener(BaseClickableView listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * True when idle, paused or successful, so false while a download is running or has failed.
     */
    public boolean isIdle() {
        return status == 190
                || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Requires both a file on disk that passes DownloadHelper.isDownloaded with the verify value
     * and a success status. The status is taken from the argument, not the field.
     */
    public boolean canInstall(int status) {
        AdItem2 item = this.adInfo;
        boolean downloaded = item != null && item.getAppInfo() != null && DownloadHelper.isDownloaded(AppContextHolder.getInstance().getContext(), downloadUrl,
                adInfo.getAppInfo().getVerifyValue());
        return downloaded && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Maps status and installState to a view state. For example, success with installState 1 gives
     * 6, an error gives 5, a pause gives 2, and downloading other than 190 gives 3. Everything
     * else, including success with an installState outside 0 to 2, gives 1.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            }
            if (installState == 1) {
                return 6;
            }
            if (installState == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * Shows a fixed prefix followed by the title. Nothing is shown when the title is empty or no
     * context is available.
     */
    public void showToast(String title) {
        Context context = AppContextHolder.getInstance().getContext();
        if (!TextUtils.isEmpty(title) && context != null) {
            Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 8) + title, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing once the file is verified and the status is success. The resume report is sent
     * right away on the calling thread, without waiting for the background resume.
     */
    public void resumeDownload() {
        if (canInstall(status)) {
            return;
        }
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtil.reportResume(adInfo, reportStage, deviceInfo);
    }

    /**
     * Looks up an existing download in the background. If one is found, it is resumed and status
     * 192 is pushed through onStatusUpdate, which also clears the guards. Otherwise a fresh
     * download is enqueued and a toast is posted to the main thread.
     */
    public void prepareDownload() {
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadHelper.queryDownloadId(packageName, downloadUrl);
                if (downloadId != -1L) {
                    resumeDownload();
                    onStatusUpdate(192);
                } else {
                    enqueueDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(appTitle);
                        }
                    });
                }
            }
        });
    }

    /**
     * Ignores null and views already registered, so a view is notified at most once per update.
     */
    public void addListener(final BaseClickableView listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Zeroes the retry counter so the next failure starts a new retry cycle, cancels in the
     * background and clears the notification on the main thread.
     */
    public void cancelDownload() {
        retryCounter.set(0);
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().clear();
            }
        });
    }

    /**
     * Each view's text is replaced unless it already equals one particular text. The percentage is
     * integer math: 250 of 1000 gives 25. A total of zero or less skips the notification, but the
     * views are still updated.
     */
    public void updateProgress(long progress, long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickableView listener : listeners) {
                    String currentText = listener.getText().toString();
                    if (!StringDecoder2.decode(new byte[]{}, 224).equals(currentText)) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 57));
                    }
                }
                if (total <= 0) {
                    return;
                }
                DownloadNotifier.getInstance().showProgress((progress * 100) / total, appName);
            }
        });
    }

    /**
     * Stores the failure status, updates the views, then cancels and deletes the file on the
     * calling thread. The retry runnable is scheduled 15 seconds out.
     */
    public void cancelWithStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickableView listener : listeners) {
                    listener.setInstallText(StringDecoder.decode(new byte[]{}, 157));
                }
                DownloadNotifier.getInstance().clear();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.deleteFile(downloadUrl);
        ThreadUtils2.replaceBackgroundDelayed(retryRunnable, 15000L);
    }

    /**
     * Enqueues a new download in the background, which replaces downloadId.
     */
    public void restartDownload() {
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    /**
     * Status becomes 200 and installState 1 before the installer opens. Afterwards the method
     * clears AdModel's receivers, registers this one and starts the timeout. An exception at any
     * step ends the method without rethrowing, so the later steps are skipped.
     */
    public void startInstall() {
        try {
            status = 200;
            final String path = DownloadHelper.getFilePath(AppContextHolder.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (BaseClickableView listener : listeners) {
                        listener.setInstallText(StringDecoder2.decode(new byte[]{}, 142));
                    }
                }
            });
            ReportUtil.reportInstall(adInfo);
            installState = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AppContextHolder.getInstance().getContext(), path);
            } else {
                openUri(AppContextHolder.getInstance().getContext(), path);
            }
            AdModel.getInstance().clearReceivers();
            AdModel.getInstance().addReceiver(downloadUrl, installReceiver);
            scheduleTimeout();
        } catch (Exception e) {
        }
    }

    /**
     * Called when the host returns to the foreground. A verified download whose installer never
     * launched is installed now. A launched but unconfirmed install is decided as on timeout.
     */
    public void onResume() {
        if (canInstall(status) && installState == 0) {
            startInstall();
        } else if (installState == 1) {
            status = 190;
            ThreadUtils2.cancelMainRunnable(timeoutTask);
            AdModel.getInstance().markActive(downloadUrl);
            if (DeepLinkUtil.canHandle(AppContextHolder.getInstance().getContext(), downloadUrl)) {
                markCompleted();
            } else {
                resetDownload();
            }
        }
    }

    /**
     * Builds the request from packageName, a file name derived from the URL and the URL itself,
     * and stores the new id. On an exception, downloadId keeps its previous value.
     */
    private void enqueueDownload() {
        ContentValues params = null;
        try {
            params = new ContentValues();
            params.put(StringDecoder.decode(new byte[]{}, 39), packageName);
            params.put(StringDecoder.decode(new byte[]{}, 173),
                    StringDecoder2.decode(new byte[]{}, 165));
            params.put(StringDecoder.decode(new byte[]{}, 142),
                    DownloadHelper.getFileName(downloadUrl));
            params.put(StringDecoder.decode(new byte[]{}, 66), Integer.valueOf(3));
            params.put(StringDecoder.decode(new byte[]{}, 240), downloadUrl);
            downloadId = DownloadManager.getInstance().start(params);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the status, updates every view and sends a status report.
     */
    public void notifyStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickableView listener : listeners) {
                    listener.setInstallText(StringDecoder2.decode(new byte[]{}, 222));
                }
            }
        });
        ReportUtil.reportStatus(adInfo, deviceInfo);
    }

    /**
     * Clearing all three guards lets the next onStatusChanged act again. Status 192 sets one text
     * and a paused status another; any other status leaves the text alone.
     */
    public void onStatusUpdate(int status) {
        starting.set(false);
        resuming.set(false);
        pausing.set(false);
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The 192 check uses the argument, while the pause check reads the field. These
                // agree unless another thread changes status before the main thread runs.
                if (status == 192) {
                    for (BaseClickableView listener : listeners) {
                        listener.setInstallText(StringDecoder2.decode(new byte[]{}, 173));
                    }
                } else {
                    if (Downloads.Impl.isStatusPause(AdDownloadTask.this.status)) {
                        for (BaseClickableView listener : listeners) {
                            listener.setInstallText(StringDecoder2.decode(new byte[]{}, 43));
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the current status. Paused resumes and records the stage. Downloading pauses,
     * unless the stage is 14, which leaves it running. Error only updates the text. Any other
     * status, such as idle 190, starts the download and records stage and source.
     */
    public void onStatusChanged(int stage, int source) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installing.get()) {
                // This guard is set and cleared around a synchronous call, so it only blocks a
                // concurrent call made while startInstall is running.
                installing.set(true);
                startInstall();
                installing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resuming.get()) {
                resuming.set(true);
                reportStage = stage;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (stage != 14 && !pausing.get()) {
                pausing.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (BaseClickableView listener : listeners) {
                        listener.setInstallText(StringDecoder.decode(new byte[]{}, 222));
                    }
                }
            });
        } else {
            if (!starting.get()) {
                starting.set(true);
                reportStage = stage;
                prepareDownload();
                reportSource = source;
            }
        }
    }

    /**
     * Shows the title followed by a fixed suffix. Nothing is shown when the title is empty or no
     * context is available.
     */
    public void showToastWithSuffix(String title) {
        Context context = AppContextHolder.getInstance().getContext();
        if (TextUtils.isEmpty(title) || context == null) {
            return;
        }
        Toast.makeText(context, title + StringDecoder2.decode(new byte[]{}, 59),
                Toast.LENGTH_SHORT).show();
    }

    public void release() {
    }

    /**
     * A file that fails verification goes through cancelWithStatus(495) and its retry path. If
     * adInfo or its app info is null, verification is skipped. The install starts only when
     * AdControlManager is enabled; cancelDownload then zeroes the retries and clears the
     * notification.
     */
    public void finishDownload(int newStatus) {
        AdItem2 item = this.adInfo;
        if (item != null) {
            AdAppInfo appInfo = item.getAppInfo();
            if (appInfo != null) {
                if (!DownloadHelper.isDownloaded(AppContextHolder.getInstance().getContext(), downloadUrl, appInfo.getVerifyValue())) {
                    cancelWithStatus(495);
                    return;
                }
            }
        }
        DownloadHelper.clearOldDownloads();
        status = newStatus;
        if (AdControlManager.getInstance().isEnabled()) {
            startInstall();
        }
        cancelDownload();
    }

    /**
     * The authority is the host package name plus a fixed suffix. The intent starts a new task
     * because the context may not be an activity.
     */
    public void installApk(Context context, String path) {
        Uri fromFile = FileUriHelper.getUriForFile(context,
                context.getPackageName() + StringDecoder2.decode(new byte[]{}, 252),
                new File(path));
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 142));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fromFile, StringDecoder.decode(new byte[]{}, 21));
        context.startActivity(intent);
    }

    /**
     * Returns installState to 0 and reports 0. It then drops every view and the receiver, so views
     * must call addListener again to get further updates.
     */
    private void resetDownload() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickableView listener : listeners) {
                    listener.setInstallText(StringDecoder.decode(new byte[]{}, 103));
                }
            }
        });
        ReportUtil.reportInstallState(adInfo, 0);
        listeners.clear();
        AdModel.getInstance().removeReceiver(downloadUrl);
    }

    /**
     * Sets installState to 2, deletes the downloaded file in the background, reports 1, and then
     * drops every view and the receiver.
     */
    private void markCompleted() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickableView listener : listeners) {
                    listener.setInstallText(StringDecoder2.decode(new byte[]{}, 196));
                }
            }
        });
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadHelper.deleteFile(downloadUrl);
            }
        });
        ReportUtil.reportInstallState(adInfo, 1);
        listeners.clear();
        AdModel.getInstance().removeReceiver(downloadUrl);
    }

    /**
     * True only for the idle status 190. Unlike isIdle, paused or successful downloads do not
     * count.
     */
    public boolean isReady() {
        return status == 190;
    }

    /**
     * Does nothing once the file is verified and the status is success; otherwise pauses in the
     * background.
     */
    public void pauseDownload() {
        if (canInstall(status)) {
            return;
        }
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Uses the stage and source recorded by onStatusChanged when it started the download.
     */
    public void reportDownloadStart() {
        if (reportStarted) {
            return;
        }
        reportStarted = true;
        ReportUtil.reportStart(adInfo, reportStage, reportSource, deviceInfo);
    }

    /**
     * Sends result kind 0 with the caller's code.
     */
    public void reportInstallEnd(int code) {
        if (reportEnded) {
            return;
        }
        reportEnded = true;
        ReportUtil.reportResult(adInfo, 0, code, deviceInfo);
    }

    /**
     * Sends result kind 1 with code -1.
     */
    public void reportDownloadResume() {
        if (reportResumed) {
            return;
        }
        reportResumed = true;
        ReportUtil.reportResult(adInfo, 1, -1, deviceInfo);
    }

    /**
     * Install path below Android N. The URI is a fixed prefix joined to the raw file path.
     */
    private void openUri(Context context, String path) {
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 83));
        intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 231) + path),
                StringDecoder2.decode(new byte[]{}, 50));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
