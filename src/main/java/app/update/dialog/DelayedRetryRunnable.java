/*
 * Posted with a delay when immediate is false, it passes the runnable's UpdateDialog, activity,
 * state and immediate flag to UpdateDialog.scheduleDownloadFor.
 */
package app.update.dialog;

public class DelayedRetryRunnable implements Runnable {
    public final UpdateDialogRunnable runnable;

    public DelayedRetryRunnable(UpdateDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        UpdateDialog.scheduleDownloadFor(this.runnable.updateDialog, this.runnable.activity, this.runnable.state, this.runnable.immediate);
    }
}
