/*
 * Handles the right button in display mode 1. It reports an analytics event whose name and key are
 * chosen by the state's active flag, carrying the display mode. It then cancels any download task
 * for the host, finishes the activity and ends the process.
 */
package app.update.dialog;

import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.stats.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

public class ExitClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final int mode;

    public ExitClickListener(UpdateDialogRunnable runnable, int mode) {
        this.runnable = runnable;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> eventData;
        String eventType;
        if (runnable.state.isActive()) {
            eventData = new HashMap<>();
            eventData.put(StringDecoder.decode(new byte[]{},227), mode);
            eventType = StringDecoder.decode(new byte[]{},30);
        } else {
            eventData = new HashMap<>();
            eventData.put(StringDecoder2.decode(new byte[]{},27), mode);
            eventType = StringDecoder2.decode(new byte[]{},10);
        }
        AnalyticsReporter.reportEventWithParams(eventType, eventData);
        // The cancel runs only when downloadManager is set, so a missing manager does not stop the
        // exit below.
        if (this.runnable.updateDialog.downloadManager != null) {
            this.runnable.updateDialog.downloadManager.cancelTask(this.runnable.state.getHost());
        }
        this.runnable.activity.finish();
        // System.exit(0) ends the whole process right after the activity is asked to finish, so no
        // later app code runs.
        System.exit(0);
    }
}
