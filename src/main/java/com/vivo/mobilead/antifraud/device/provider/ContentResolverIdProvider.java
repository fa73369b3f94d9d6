/*
 * Reads a device identifier by querying a content provider whose URI and column name are decoded
 * strings, and returns an empty string when the resolver or cursor is null.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decode.StringDecoder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentResolverIdProvider extends DeviceIdProvider {
    private Context context;

    public ContentResolverIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 37));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) return "";

        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String id = "";
        // A null cursor leaves id as the empty string set above.
        if (cursor != null) {
            cursor.moveToNext();
            // Only the row reached by the single moveToNext call is read.
            id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 164)));
            cursor.close();
        }
        return id;
    }
}
