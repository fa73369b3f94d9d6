/*
 * Handles the right button in display mode 2. It reports an analytics event whose name and
 * parameter key depend on whether the state is active, with the display mode as the value. It then
 * cancels any download task for the state's host and dismisses the dialog, which fires the dismiss
 * listener set up in UpdateDialogRunnable.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.stats.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

public class DismissClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final int mode;
    public final Dialog dialog;

    public DismissClickListener(UpdateDialogRunnable runnable, int mode, Dialog dialog) {
        this.runnable = runnable;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> eventData;
        String eventType;
        if (runnable.state.isActive()) {
            eventData = new HashMap<>();
            eventData.put(StringDecoder2.decode(new byte[]{},20), mode);
            eventType = StringDecoder.decode(new byte[]{},242);
        } else {
            eventData = new HashMap<>();
            eventData.put(StringDecoder.decode(new byte[]{},12), mode);
            eventType = StringDecoder2.decode(new byte[]{},37);
        }
        AnalyticsReporter.reportEventWithParams(eventType, eventData);
        // downloadManager may be null, so the cancel is only attempted when it is set; the dialog
        // is dismissed either way.
        if (this.runnable.updateDialog.downloadManager != null) {
            this.runnable.updateDialog.downloadManager.cancelTask(this.runnable.state.getHost());
        }
        this.dialog.dismiss();
    }
}
