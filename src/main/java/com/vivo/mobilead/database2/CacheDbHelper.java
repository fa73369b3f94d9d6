/*
 * Stores cache metadata (key, etag, lastModified, updateTime) as rows in a local SQLite table
 * looked up by key. findByKey reads a single row and converts it with fromCursor, and both write
 * paths call it first to decide between insert and update. toContentValues turns an entry back
 * into a row. upsertWithTime changes only the update time, and new rows get etag 0 and an empty
 * lastModified. store writes an entry's etag and lastModified but keeps the update time already
 * stored. release closes the helper.
 */
package com.vivo.mobilead.database2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.CacheEntry;
import com.vivo.mobilead.cache.CacheStore;
import com.vivo.mobilead.cache.Preconditions;

import java.util.Objects;

public class CacheDbHelper extends SQLiteOpenHelper implements CacheStore {
    private static final String[] projection = {};

    @Override
    public CacheEntry findByKey(String key) {
        Objects.requireNonNull(key);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Opening the database runs onCreate the first time the file is created, so the table
            // exists before the query.
            db = getReadableDatabase();
            cursor = db.query(
                    StringDecoder2.decode(new byte[0], 13),   // table name
                    projection,            // columns
                    StringDecoder.decode(new byte[0], 147), // selection
                    new String[]{key},     // selection args
                    null,                  // group by
                    null,                  // having
                    null
            );
            // Only the first matching row is read. The result is null when the cursor is null or
            // has no rows.
            return (cursor != null && cursor.moveToFirst()) ? fromCursor(cursor) : null;
        } catch (Exception e) {
            String message = StringDecoder2.decode(new byte[0], 103) + e.getMessage();
            // Any failure in the query or in fromCursor returns null, the same as a missing key,
            // so upsertWithTime and store then take their insert branch.
            return null;
        } finally {
            // Only the cursor is closed here, and the database stays open until release.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        // This runs once per new database file. The columns it creates must match the names read
        // by fromCursor and written by toContentValues.
        db.execSQL(StringDecoder.decode(new byte[0], 79)
        );
    }

    public CacheDbHelper(Context context) {
        // Version 1 is passed to SQLiteOpenHelper, which calls onUpgrade only when this number is
        // raised above the stored version.
        super(
                context,
                StringDecoder.decode(new byte[0], 114), // database name
                null,                  // factory
                1              // version
        );
        Preconditions.checkNotNull(context);
    }

    /**
     * The entry's boxed Long fields go straight into ContentValues, so a null etag or updateTime
     * is stored as SQL NULL.
     */
    private ContentValues toContentValues(CacheEntry entry) {
        ContentValues values = new ContentValues();
        String key = entry.key;
        values.put(StringDecoder2.decode(new byte[0], 142), key);
        Long etag = entry.etag;
        values.put(StringDecoder2.decode(new byte[0], 180), etag);
        String lastModified = entry.lastModified;
        values.put(StringDecoder.decode(new byte[0], 136), lastModified);
        Long updateTime = entry.updateTime;
        values.put(StringDecoder2.decode(new byte[0], 22), updateTime);
        return values;
    }

    // Convert a database row into a CacheEntry
    private CacheEntry fromCursor(Cursor cursor) {
        // getColumnIndexOrThrow throws if a column is absent, and findByKey catches that as null.
        // getLong returns 0 for a NULL column.
        return new CacheEntry(
                cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[0], 21))), // key
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[0], 34))), // etag
                cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[0], 10))), // lastModified
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[0], 224)))  // updateTime
        );
    }

    @Override
    public CacheEntry upsertWithTime(String key, long updateTimeMs) {

        CacheEntry entry = findByKey(key);

        try {
            // Example: key "a" is absent and updateTimeMs is 1000. A row is inserted with etag 0,
            // lastModified "" and updateTime 1000, and the method returns null because entry is
            // still null.
            if (entry == null) {
                // Insert new entry
                ContentValues values = toContentValues(new CacheEntry(key, 0L, "", updateTimeMs));
                SQLiteDatabase db = getWritableDatabase();
                db.insert(StringDecoder2.decode(new byte[0], 203), null, values);
            } else {
                // Update existing entry
                entry.updateTime = updateTimeMs;
                ContentValues values = toContentValues(entry);
                SQLiteDatabase db = getWritableDatabase();
                db.update(StringDecoder2.decode(new byte[0], 126),
                        values,
                        StringDecoder2.decode(new byte[0], 236), // where clause
                        new String[]{key}                   // where args
                );
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // The result is the existing entry with its new updateTime, or null when a row was
        // inserted.
        return entry;
    }

    @Override
    public void release() {
        close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void store(String key, CacheEntry newEntry) {
        Preconditions.checkNotNull(key, newEntry);
        CacheEntry oldEntry = findByKey(key);
        if (oldEntry != null) {
            // Copying the stored updateTime into newEntry means store refreshes etag and
            // lastModified without resetting the time set by upsertWithTime. This changes the
            // caller's object.
            newEntry.updateTime = oldEntry.updateTime;
            ContentValues values = toContentValues(newEntry);
            SQLiteDatabase db = getWritableDatabase();
            db.update(StringDecoder2.decode(new byte[0], 155),
                    values,
                    StringDecoder.decode(new byte[0], 62), // where clause
                    new String[]{key}                   // where args
            );
        } else {
            ContentValues values = toContentValues(newEntry);
            SQLiteDatabase db = getWritableDatabase();
            db.insert(StringDecoder.decode(new byte[0], 109), null, values);
        }
    }
}
