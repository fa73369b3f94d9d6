/*
 * Reads and writes through the ContentResolver using content URIs built from decoded prefixes and
 * chosen by an integer operation code; some codes append the package name. insertValues
 * bulk-inserts rows for codes 6 and 7. queryValue returns one column from the first row for codes
 * 0 to 5. An unknown code leaves the URI null and returns false or null without touching the
 * resolver.
 */
package com.vivo.mobilead.provider;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderClient {

    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    public boolean insertValues(int operate, String packageName, ContentValues[] contentValues) {
        Uri uri = null;
        switch (operate) {
            case 6:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 2) + packageName);
                break;
            case 7:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 210) + packageName);
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            // bulkInsert returns the number of rows inserted. A count of zero is reported as
            // failure, and so is any exception.
            int count = context.getContentResolver().bulkInsert(uri, contentValues);
            CacheLogger.info(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 202) + count);
            return count != 0;
        } catch (Exception e) {
            CacheLogger.warn(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 203));
        }
        return false;
    }

    public String queryValue(int operate, String packageName) {
        Uri uri = null;
        // Codes 0, 3 and 5 use fixed URIs. Codes 1, 2 and 4 append packageName, so code 1 with
        // "com.x" parses as the decoded prefix followed by "com.x".
        switch (operate) {
            case 0:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 210));
                break;
            case 1:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 140) + packageName);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 152) + packageName);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 144));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 64) + packageName);
                break;
            case 5:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 221));
                break;
        }
        if (uri != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    // 只读取第一条数据
                    while (cursor.moveToNext()) {
                        return cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 1)));
                    }
                } else {
                    // query returns null when the URI cannot be resolved to a provider; that case
                    // is logged and the method returns null.
                    CacheLogger.info(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{
                            -109, -10, -126, -9, -123, -21, -53, -88, -35, -81, -36, -77, -63, -31,
                            -120, -5, -37, -75, -64, -84, -64, -20, -98, -5, -113, -6, -120, -26
                    }, 225));
                }
            } catch (Exception e) {
                CacheLogger.warn(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 215));
            } finally {
                // The finally block closes the cursor on every exit, including the early return of
                // the first row.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached for an unknown code, an empty or null cursor, or an exception.
        return null;
    }
}
