/*
 * Persists ad request records in a SQLite table through a lazily created shared manager. Inserts,
 * updates and deletes are posted to one background HandlerThread created in init, so they run one
 * at a time in posting order, off the caller's thread; loadAll instead reads on the caller's
 * thread. All four operations share one writable database handle guarded by a reference count:
 * each acquires it, works, and releases it in a finally block, and the handle closes when the
 * count returns to zero. The row id returned by insert is written back into the record and then
 * keys later update and delete calls.
 */
package com.vivo.mobilead.database;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile DatabaseManager instance;

    /**
     * Set by init; while it is null, acquire and release return early without touching the count.
     */
    private EventDbHelper dbHelper;
    private HandlerThread handlerThread;
    /**
     * Null until init runs; the write methods check it and drop their work silently when it is
     * still null.
     */
    private Handler handler;

    private SQLiteDatabase database;
    /**
     * Number of current holders of the database handle.
     */
    private AtomicInteger refCount = new AtomicInteger();

    public DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    // Reference-counted: the writable database is opened on the first acquire only.
    private synchronized SQLiteDatabase acquireDatabase() {
        // Without init there is no helper, so callers get null and the count is left unchanged.
        if (dbHelper == null) {
            Logger.info(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 40));
            return null;
        }
        // Only the holder that takes the count from 0 to 1 opens the handle; a second concurrent
        // acquire, taking it from 1 to 2, reuses the same object.
        if (refCount.incrementAndGet() == 1) {
            try {
                this.database = dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undo the increment when opening fails, so the count goes back to 0 and the next
                // acquire retries the open.
                refCount.decrementAndGet();
                throw e;
            }
        }
        return this.database;
    }

    // Closes the database once the last holder has released it.
    private synchronized void releaseDatabase() {
        if (dbHelper == null) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 237));
            return;
        }
        // No open handle means nothing to release, so the count is left unchanged.
        if (database == null) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 250));
            return;
        }
        // Any exception from decrementing or closing is swallowed, so callers' finally blocks
        // never throw from here.
        try {
            // Close only when the last holder leaves: going from 2 to 1 keeps the handle open, and
            // at 0 it is closed and cleared so the next acquire reopens it.
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {

        }
    }
    /**
     * Must run before insert, update or delete take effect. The helper keeps the application
     * context, and the handler is bound to the new thread's looper, so posted tasks run serially
     * on that thread.
     */
    public synchronized void init(Context context) {

        dbHelper = new EventDbHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 254));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void insert(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        // The work runs later on the worker thread and reads info at that time, not at the call.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String message = StringDecoder2.decode(new byte[]{}, 247) + System.currentTimeMillis();
                Logger.info(StringDecoder2.decode(new byte[]{}, 12), message);
                // A null record returns before acquiring, so no release is needed to balance the
                // count.
                if (info == null) {
                    return;
                }
                String logTag = StringDecoder.decode(new byte[]{}, 217);

                try {
                    Logger.info(logTag, StringDecoder2.decode(new byte[]{}, 28) + info.getRawData() + StringDecoder.decode(new byte[]{}, 124) + info.getRequestId() + StringDecoder2.decode(new byte[]{}, 32) + info.getVideoUrl());
                    SQLiteDatabase db = getDatabase(DatabaseManager.this);
                    // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
                    long rowId = db.insert(StringDecoder.decode(new byte[]{}, 214), null, buildValues(DatabaseManager.this, info));
                    // The row id is stored through setDuration; update and delete read it back
                    // with getDuration for their where clause, and because tasks run in posting
                    // order, an update posted after this insert sees the id.
                    info.setDuration(rowId);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 26) + System.currentTimeMillis());
                } catch (Exception e) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 127) + e);
                } finally {
                    // Runs on success and failure alike, balancing the acquire above.
                    release(DatabaseManager.this);
                }
            }
        });
    }

    public void update(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }

                String logTag = StringDecoder.decode(new byte[]{}, 242);
                try {
                    Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 45) + info.getRawData() + StringDecoder2.decode(new byte[]{}, 202) + info.getRequestId() + StringDecoder2.decode(new byte[]{}, 112) + info.getDuration() + StringDecoder.decode(new byte[]{}, 125) + info.getCount());
                    SQLiteDatabase db = getDatabase(DatabaseManager.this);
                    ContentValues values = new ContentValues();
                    // Only the count column is rewritten; the other stored fields keep their
                    // inserted values.
                    values.put(StringDecoder.decode(new byte[]{}, 23), info.getCount());
                    // The row id is appended to the clause as a literal, e.g. id 42 ends the
                    // clause with 42, and no selection arguments are passed.
                    String where = StringDecoder.decode(new byte[]{}, 109) + info.getDuration();
                    // update returns the number of rows changed; 0 means no row matched that id,
                    // which is logged as false rather than treated as an error.
                    int count = db.update(StringDecoder2.decode(new byte[]{}, 75), values, where, null);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 122) + info.getDuration() + StringDecoder2.decode(new byte[]{}, 16) + (count > 0));

                } catch (Exception e) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 221) + e);
                } finally {
                    release(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * Reads every row matched by query on the calling thread and returns them as new records; on a
     * failure it returns the rows read before it, possibly none.
     */
    public List<AdRequestInfo> loadAll() {
        List<AdRequestInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Without init, acquireDatabase yields null and query throws; the catch below logs it
            // and an empty list is returned.
            cursor = query(acquireDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if a column is missing, which leaves the loop
                    // through the catch and keeps only rows already added.
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 132)));
                    // A stored count below zero becomes 5 before the increment, so each loaded
                    // record counts one more attempt: a stored 2 loads as 3, a stored -1 as 6.
                    if (retryCount < 0) {
                        retryCount = 5;
                    }
                    retryCount++;
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 135)));
                    String rawData = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 198)));
                    String requestId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 254)));
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 232)));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 18)));
                    String pkg = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 155)));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 76)));
                    String videoUrl = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 52)));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 184)));
                    int errorCode = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 147)));
                    // The incremented count and the row id go in through the constructor; the
                    // other columns are copied with setters.
                    AdRequestInfo info = new AdRequestInfo(rawData, requestId, timestamp, type, retryCount, duration);
                    info.setAppPackage(pkg);
                    info.setTitle(title);
                    info.setVideoUrl(videoUrl);
                    info.setStatusCode(status);
                    info.setErrorCode(errorCode);
                    list.add(info);
                }
            } else {
                Logger.error(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 109));
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 41), e);
        } finally {
            // The cursor is closed before the database is released, and a failing close is only
            // logged, so the release still runs.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 220), e);
                }
            }
            // Balances the acquire in the try even when the query or a row read threw.
            releaseDatabase();
        }
        String sizeTag = StringDecoder2.decode(new byte[]{}, 204) + list.size();
        Logger.debug(StringDecoder2.decode(new byte[]{}, 189), sizeTag);
        return list;
    }

    public void delete(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }

                String logTag = StringDecoder.decode(new byte[]{}, 10);
                try {
                    Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 129) + info.getRawData() + StringDecoder.decode(new byte[]{}, 42) + info.getRequestId() + StringDecoder.decode(new byte[]{}, 68) + info.getDuration() + StringDecoder2.decode(new byte[]{}, 224) + info.getCount());
                    SQLiteDatabase db = getDatabase(DatabaseManager.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder2.decode(new byte[]{}, 175), 2);
                    // Rows are matched on the row id stored by insert, the same way update matches
                    // them.
                    String deleteWhere = StringDecoder2.decode(new byte[]{}, 8) + info.getDuration();
                    // delete returns the number of rows removed; the log records whether it was
                    // above zero.
                    int delete = db.delete(StringDecoder.decode(new byte[]{}, 76), deleteWhere, null);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 210) + info.getDuration() + StringDecoder2.decode(new byte[]{}, 124) + (delete > 0));

                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 199) + e);
                } finally {
                    // Releases the handle taken for this delete whether or not it succeeded.
                    release(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * Maps one record onto column values for insert; every field except the row id is written.
     */
    private ContentValues toContentValues(AdRequestInfo info) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, 194), info.getRawData());
        values.put(StringDecoder2.decode(new byte[]{}, 229), info.getType());
        values.put(StringDecoder2.decode(new byte[]{}, 101), info.getTimestamp());
        values.put(StringDecoder.decode(new byte[]{}, 248), info.getCount());
        values.put(StringDecoder2.decode(new byte[]{}, 203), info.getRequestId());
        values.put(StringDecoder2.decode(new byte[]{}, 172), info.getAppPackage());
        values.put(StringDecoder2.decode(new byte[]{}, 115), info.getTitle());
        values.put(StringDecoder2.decode(new byte[]{}, 192), info.getStatusCode());
        values.put(StringDecoder2.decode(new byte[]{}, 47), info.getErrorCode());
        // The video URL is set only when it is non-null and non-empty; otherwise the insert omits
        // that column.
        if (!TextUtils.isEmpty(info.getVideoUrl())) {
            values.put(StringDecoder2.decode(new byte[]{}, 111), info.getVideoUrl());
        }
        return values;
    }

    /**
     * Joins three fixed parts in order into the selection and queries all columns with no
     * arguments, grouping or ordering; the caller must close the returned cursor.
     */
    private Cursor query(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, 134));
        sb.append(StringDecoder2.decode(new byte[]{}, 47));
        sb.append(StringDecoder2.decode(new byte[]{}, 195));
        String select = sb.toString();
        return db.query(StringDecoder2.decode(new byte[]{}, 175), null, select, null, null, null, null);
    }

    /**
     * These static bridges let the posted runnables acquire, release and build values through an
     * explicit manager reference.
     */
    public static SQLiteDatabase getDatabase(DatabaseManager manager) {
        return manager.acquireDatabase();
    }

    public static void release(DatabaseManager manager) {
        manager.releaseDatabase();
    }

    public static ContentValues buildValues(DatabaseManager manager, AdRequestInfo info) {
        return manager.toContentValues(info);
    }
}
