package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import app.ui.notify.NotificationHelper;
import app.util.FileOpener;

/**
 * Receives the tap on a download notification of {@link NotificationHelper}: once the download is
 * complete, opens its file. The url is the one text extra the notification carries (beside the
 * progress and request code).
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                File file = NotificationHelper.getInstance(context).getFile((String) value);
                if (file != null && file.exists()) {
                    FileOpener.openFile(context, file);
                }
            }
        }
    }
}
