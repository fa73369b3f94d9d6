package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.worker.TaskScheduler;
import app.util.FileOpener;
import app.util.HandlerUtils;

import java.io.File;

/**
 * The update flow: holds the update info, puts up the update dialog (UpdateDialogRunnable), and
 * downloads the new package through TaskScheduler or installs the one already downloaded.
 */
public class UpdateDialog {
    public UpdateInfo updateInfo;
    public TaskScheduler downloadManager;

    public UpdateDialog(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /** Shows the update dialog; while the info is missing it asks again every 2 s. */
    public void show(Activity activity, ServerConfig state) {
        scheduleDownloadFor(this, activity, state, updateInfo != null);
    }

    public static UpdateInfo getUpdateInfo(UpdateDialog dialog) {
        return dialog.updateInfo;
    }

    public static void scheduleDownloadFor(UpdateDialog dialog, Activity activity, ServerConfig state, boolean immediate) {
        HandlerUtils.post2(new UpdateDialogRunnable(dialog, immediate || dialog.updateInfo != null, activity, state));
    }

    /** The update dialog from the app's own layout; only the optional update can be cancelled. */
    public static void showDialogFor(UpdateDialog dialog, Activity activity, int layoutId, ServerConfig state, int mode) {
        Dialog updateDialog = new Dialog(activity);
        updateDialog.setContentView(layoutId);
        updateDialog.setCancelable(mode == 2);
        updateDialog.show();
    }

    /** Forced update: installs the downloaded package, else downloads it with progress in the dialog. */
    public void updateDownloadState(Activity activity, String path, ServerConfig state, TextView button, TextView titleView, ProgressBar progressBar, int mode) {
        installOrDownload(activity, path, state, button, progressBar);
    }

    /** Optional update: the dialog is gone; installs the downloaded package, else downloads it. */
    public void restoreDownloadState(Activity activity, String path, ServerConfig state, TextView button, ProgressBar progressBar, int mode) {
        installOrDownload(activity, path, state, button, progressBar);
    }

    private void installOrDownload(Activity activity, String path, ServerConfig state, TextView button, ProgressBar progressBar) {
        if (state.isActive() && !TextUtils.isEmpty(path) && new File(path).exists()) {
            FileOpener.openFile(activity, new File(path));
            return;
        }
        downloadManager = TaskScheduler.getInstance(activity);
        long taskId = downloadManager.schedule(new TaskScheduler.TaskRequest(state.getHost()).setUrl(state.getHost()));
        downloadManager.registerCallback(taskId, progress -> {
            progressBar.setProgress(progress.getPercent());
            if (progress.getState() == 2) {
                state.setEnabled(true);
                button.setTag(progress.getMessage());
            }
        });
    }

    /** What the update is: its display mode (region: 0 none, 1 forced, 2 optional) and its notes (path). */
    public static class UpdateInfo {
        public final String region;
        public final String path;

        public UpdateInfo(String region, String path) {
            this.region = region;
            this.path = path;
        }

        public String getRegion() {
            return region;
        }

        public String getPath() {
            return path;
        }
    }
}
