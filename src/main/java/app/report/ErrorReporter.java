package app.report;

import android.content.Context;

import app.dialog.ReportUploader;

import com.lunvle.DeviceInfoCollector;

/**
 * Sends a problem report of this device: the app's package and the device summary.
 */
public class ErrorReporter {
    public static void report(Context context) {
        ReportUploader.getDefault().enqueue(context.getPackageName() + " " + DeviceInfoCollector.getDeviceInfoSummary());
    }
}
