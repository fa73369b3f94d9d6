/*
 * Queries a content provider and returns the string in one named column of the first row, or an
 * empty string when the cursor is null, the column is absent or any throwable occurs.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ProviderIdFetcher extends DeviceIdProvider {
    private Context context;

    public ProviderIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String result = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 245));
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, new String[]{}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 70));
                // getColumnIndex returns -1 for a missing column, which leaves the empty default
                // in place.
                if (columnIndex >= 0) {
                    result = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return result;
        } catch (Throwable e) {
            return "";
        }
    }
}
