/*
 * Reads a device identifier by calling a content provider method that returns a Bundle, taking the
 * Bundle's string field as the ID only when its integer status field equals 0. The call path
 * depends on the API level, and a missing provider, a null Bundle or any exception leaves the
 * empty-string result.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class BundleIdFetcher extends DeviceIdProvider {
    private final Context context;

    public BundleIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String result = "";
        Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 73));
        try {
            Bundle bundle = null;
            // From API 18 up, a provider client is acquired so it can be closed after the call; on
            // older levels the resolver's call method is used directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    bundle = client.call(StringDecoder.decode(new byte[]{}, 32), null, null);
                    // close() is available from API 24, so release() is kept for earlier levels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 178), null, null);
            }
            // A status code of 0 means the bundle carries the ID
            if ((bundle != null ? bundle.getInt(StringDecoder.decode(new byte[]{}, 67), -1) : -1) == 0) {
                result = bundle.getString(StringDecoder.decode(new byte[]{}, 225));
            }
        } catch (Exception e) {
        }
        return result;
    }
}
