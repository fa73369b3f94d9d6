/*
 * Receives package broadcasts and passes the package name from the data URI to the ActivityMonitor
 * singleton.
 */
package com.vivo.mobilead.monitor;

import app.text.decode.StringDecoder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, or intents without data, are ignored.
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder2.decode(new byte[]{}, 236))) {
            if (intent.getData() != null) {
                // This is the text after the URI scheme's colon, used as the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                ActivityMonitor.getInstance().onPackageBroadcast(packageName);
            }
        }
    }
}
