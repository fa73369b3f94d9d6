/*
 * Wraps a Context and resolves a request type to a content URI, then reads one string column from
 * the first row of the query result. IdentifierService calls it from its handler thread.
 */
package app.identifier.observer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * content provider读取类
 */
public class ProviderReader {
    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    /**
     * Types 0 and 4 use fixed URIs, and types 1 and 2 append pkg. Only the first row is read. The
     * result is null when the cursor is null (which is logged) or has no rows. The cursor is
     * closed after reading.
     */
    public String queryProvider(int type, String pkg) {
        Uri uri = null;
        String value = null;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 144));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 23) + pkg);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 2) + pkg);
                break;
            case 4:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 155));
                break;
        }

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 168)));
            }
            cursor.close();
        } else {
            Log.d(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 145));
        }
        return value;
    }
}
