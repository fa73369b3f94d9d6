/*
 * Handles the left button of the bundled dialog in display mode 2. It first dismisses the dialog,
 * which fires the dismiss listener set in UpdateDialogRunnable. It then follows the same
 * getMaxSize routing as ActionClickListener. Unless an external route succeeds or the value is
 * unrecognised, it calls restoreDownloadState rather than updateDownloadState.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.text.decode.StringDecoder;
import app.util.LogUtils;
import app.util.PrefsStore;

import com.external.ExternalUpdater;

public class DialogActionClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final Dialog dialog;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int mode;

    public DialogActionClickListener(UpdateDialogRunnable runnable, Dialog dialog, TextView titleView, ProgressBar progressBar, int mode) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes even when a branch below returns early.
        this.dialog.dismiss();

        String scKey = this.runnable.state.getHost();
        String pathKey = PrefsStore.getString(StringDecoder.decode(new byte[]{},143),
                scKey, "");
        // 0 goes straight to the fallback; 1 and 2 try external updates and return only on
        // success; any other value returns after the dialog has already closed.
        if (this.runnable.state.getMaxSize() != 0) {
            if (this.runnable.state.getMaxSize() == 1) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{},148),
                        StringDecoder.decode(new byte[]{},254));
                ExternalUpdater.attach(this.runnable.activity);
                if (ExternalUpdater.updateByPackage(this.runnable.activity.getPackageName())) {
                    return;
                }
            } else if (this.runnable.state.getMaxSize() == 2) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{},15),
                        StringDecoder.decode(new byte[]{},90));
                if (ExternalUpdater.updateByHost(this.runnable.state.getHost())) {
                    return;
                }
            } else {
                return;
            }
        }

        // Unlike the mode-1 listener, no button is handed over here, only the stored path, the
        // state, the two views and the mode.
        this.runnable.updateDialog.restoreDownloadState(this.runnable.activity, pathKey, this.runnable.state, this.titleView, this.progressBar, this.mode);
    }
}
