/*
 * Handles a tap on the left button of the bundled update dialog in display mode 1. It reads a
 * stored path keyed by the state's host, then tries an external update route picked by the state's
 * getMaxSize value. If no external route takes over, it falls back to the dialog's own download
 * handling. The state, the activity and the UpdateDialog all come from the UpdateDialogRunnable
 * that creates this listener.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import app.util.PrefsStore;

import com.external.ExternalUpdater;

public class ActionClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final TextView button;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int mode;

    public ActionClickListener(UpdateDialogRunnable runnable, TextView button, TextView titleView, ProgressBar progressBar, int mode) {
        this.runnable = runnable;
        this.button = button;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        String scKey = this.runnable.state.getHost();
        // Looks up the saved path for this host, with an empty string as the default; it is read
        // before the branching so the fallback call at the end can use it.
        String pathKey = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 79),
                scKey, "");

        // A value of 0 skips the external routes; 1 tries updating by package name, 2 tries by
        // host, and any other value ends the click with nothing done.
        if (this.runnable.state.getMaxSize() != 0) {
            if (this.runnable.state.getMaxSize() == 1) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{},8),
                        StringDecoder2.decode(new byte[]{},49));
                String packgename = this.runnable.activity.getPackageName();
                ExternalUpdater.attach(this.runnable.activity);
                // A true result means the external updater took over, so the in-dialog download is
                // not started; on false, control falls through to the fallback below.
                if (ExternalUpdater.updateByPackage(packgename)) {
                    return;
                }
            } else if (this.runnable.state.getMaxSize() == 2) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{},125),
                        StringDecoder2.decode(new byte[]{},117));
                if (ExternalUpdater.updateByHost(this.runnable.state.getHost())) {
                    return;
                }
            } else {
                return;
            }
        }

        // Reached when getMaxSize is 0 or the chosen external route returned false; the button,
        // title and progress bar are handed over so the download state can be shown in place.
        this.runnable.updateDialog.updateDownloadState(this.runnable.activity, pathKey, this.runnable.state, this.button, this.titleView, this.progressBar, this.mode);
    }
}
