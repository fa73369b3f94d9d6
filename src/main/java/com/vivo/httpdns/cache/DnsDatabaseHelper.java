/*
 * Stores DNS records for one app in a local SQLite database through Android's SQLiteOpenHelper,
 * with the file name built in the constructor from the app id and an optional directory name.
 * queryAll reads every row back into DnsRecord objects. save and saveAll insert a record whose
 * query id is -1 and otherwise update the row matching that id; deleteAll and deleteExpired remove
 * rows. Each data method opens the database, does its work and closes it again in a finally block
 * through the static helpers, so no connection is kept between calls. Errors are caught in every
 * method and logged only when debug logging is on.
 */
package com.vivo.httpdns.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.DnsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * dns数据库管理
 */
public class DnsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; a stored database with a lower version triggers onUpgrade, and
     * one with a higher version reaches the empty onDowngrade.
     */
    private static final int DB_VERSION = 2;

    /**
     * Used only in error log messages.
     */
    private final String dbName;

    public DnsDatabaseHelper(Context context, String appId, String dirName) {
        // The file name is a decoded constant, then a decoded segment plus appId only when appId
        // is non-empty, then a decoded segment plus dirName only when dirName is non-empty, then a
        // decoded suffix. A null cursor factory means the default cursor is used.
        super(context, StringDecoder.decode(new byte[]{}, 149) + (TextUtils.isEmpty(appId) ? "" : StringDecoder2.decode(new byte[]{}, 181) + appId)
                        + (!TextUtils.isEmpty(dirName) ? StringDecoder.decode(new byte[]{}, 70) + dirName : "")
                        + StringDecoder2.decode(new byte[]{}, 28)
                , null, DB_VERSION);
        // Unlike the file name, appId is appended here even when it is empty.
        dbName = StringDecoder2.decode(new byte[]{}, 205) + appId;
    }

    public List<DnsRecord> queryAll() {
        SQLiteDatabase db = null;
        ArrayList<DnsRecord> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(StringDecoder.decode(new byte[]{}, 51), null, null, null, null, null, null);
            // Checking the count before moveToFirst lets the do-while assume at least one row; an
            // empty table yields an empty list.
            if (cursor != null
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord dnsRecord = new DnsRecord();
                    dnsRecord.setQueryId(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 126))));
                    dnsRecord.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 157))));
                    // The IP column holds one string, which DnsUtils.split turns back into the
                    // list that save and saveAll wrote with DnsUtils.join.
                    String string = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 22)));
                    dnsRecord.setIps(DnsUtils.split(string));
                    dnsRecord.setType(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 69))));
                    dnsRecord.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 168))));
                    dnsRecord.setFetchTime(cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 244))));
                    dnsRecord.setState(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 8))));
                    dnsRecord.setKey(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 243))));
                    // Every record read here is flagged as coming from the cache.
                    dnsRecord.setFromCache(true);
                    arrayList.add(dnsRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure the list built so far is still returned, so a caller may get only the
            // rows read before the error.
            if (HttpDnsLog.debug) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 73),
                        StringDecoder2.decode(new byte[]{}, 80) + dbName,
                        e);
            }
        } finally {
            // The cursor is closed before the database it was read from.
            closeCursor(cursor);
            closeDatabase(db);
        }
        return arrayList;
    }

    public void saveAll(List<DnsRecord> recordList) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // All writes share one transaction: if any insert or update throws,
            // setTransactionSuccessful is skipped and ending the transaction rolls every row back.
            db.beginTransaction();
            for (DnsRecord dnsRecord : recordList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder2.decode(new byte[]{}, 163), dnsRecord.getHost());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 37), DnsUtils.join(dnsRecord.getIps()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 65), dnsRecord.getKey());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 125), dnsRecord.getFetchTime());
                contentValues.put(StringDecoder.decode(new byte[]{}, 80), dnsRecord.getType());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 209), dnsRecord.getTtl());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 86), dnsRecord.getState());
                // A query id of -1 marks a record not yet stored. insert returns the new row id,
                // or -1 if SQLite reports an error, and the id is written back so a later save
                // updates that row. For example, a new record first saved gets id 7, and the next
                // save runs update with the where argument "7".
                if (dnsRecord.getQueryId() == -1L) {
                    dnsRecord.setQueryId(db.insert(StringDecoder.decode(new byte[]{}, 34), null, contentValues));
                } else {
                    // The row is matched by the query id, bound as the only where argument.
                    db.update(StringDecoder.decode(new byte[]{}, 70), contentValues, StringDecoder2.decode(new byte[]{}, 163), new String[]{String.valueOf(dnsRecord.getQueryId())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLog.debug) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 133),
                        StringDecoder.decode(new byte[]{}, 233) + dbName,
                        e);
            }
        } finally {
            // The transaction must end before the database closes. endTransactionSafely also
            // absorbs the error raised when beginTransaction never ran.
            endTransactionSafely(db);
            closeDatabase(db);
        }
    }

    public void deleteAll(List<DnsRecord> recordList) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (DnsRecord dnsRecord : recordList) {
                // One delete per record, keyed by its query id. They share the transaction, so
                // either every listed row is removed or none is.
                db.delete(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 48), new String[]{String.valueOf(dnsRecord.getQueryId())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLog.debug) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 240),
                        StringDecoder.decode(new byte[]{}, 91) + dbName,
                        e);
            }
        } finally {
            endTransactionSafely(db);
            closeDatabase(db);
        }
    }

    public int deleteExpired(Config config) {
        SQLiteDatabase db = null;
        // TimeUnit.SECONDS.toSeconds(1) is 1, so currTime equals the cache time. It is subtracted
        // from the current epoch second to form the cutoff. For example, a cache time of 3600 at
        // epoch second 1,000,000 binds the argument "996400".
        long currTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        try {
            db = getWritableDatabase();
            // Returns the number of deleted rows; -1 is returned only when an exception was
            // caught.
            return db.delete(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 182),
                    new String[]{String.valueOf(System.currentTimeMillis() / 1000 - currTime)});
        } catch (Exception e) {
            if (HttpDnsLog.debug) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 198),
                        StringDecoder.decode(new byte[]{}, 97) + dbName,
                        e);
            }
        } finally {
            closeDatabase(db);
        }
        return -1;
    }

    /**
     * Applies the same insert-or-update rule as saveAll to one record, without an explicit
     * transaction.
     */
    public void save(DnsRecord dnsRecord) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder2.decode(new byte[]{}, 34), dnsRecord.getHost());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 204), DnsUtils.join(dnsRecord.getIps()));
            contentValues.put(StringDecoder2.decode(new byte[]{}, 127), dnsRecord.getKey());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 105), dnsRecord.getFetchTime());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 118), dnsRecord.getType());
            contentValues.put(StringDecoder.decode(new byte[]{}, 188), dnsRecord.getTtl());
            contentValues.put(StringDecoder.decode(new byte[]{}, 75), dnsRecord.getState());
            if (dnsRecord.getQueryId() == -1L) {
                dnsRecord.setQueryId(db.insert(StringDecoder.decode(new byte[]{}, 95), null, contentValues));
            } else {
                db.update(StringDecoder2.decode(new byte[]{}, 180), contentValues, StringDecoder2.decode(new byte[]{}, 149), new String[]{String.valueOf(dnsRecord.getQueryId())});
            }
        } catch (Exception e) {
            if (HttpDnsLog.debug) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 47),
                        StringDecoder2.decode(new byte[]{}, 202) + dbName,
                        e);
            }
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first created. A failing statement is
     * only logged, so the database opens without it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(StringDecoder2.decode(new byte[]{}, 175));
        } catch (Exception e) {
            if (HttpDnsLog.debug) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 157),
                        StringDecoder.decode(new byte[]{}, 72) + dbName,
                        e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is run when the versions are equal.
        if (oldVersion != newVersion) {
            try {
                // The first statement is committed in its own transaction before onCreate runs. If
                // it throws, onCreate is skipped and the error is only logged.
                db.beginTransaction();
                db.execSQL(StringDecoder.decode(new byte[]{}, 105));
                db.setTransactionSuccessful();
                db.endTransaction();
                onCreate(db);
            } catch (Exception e) {
                if (HttpDnsLog.debug) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 65),
                            StringDecoder2.decode(new byte[]{}, 90) + dbName,
                            e);
                }
            }
        }
    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws on a
     * downgrade. A file with a higher version is therefore opened as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * It is null-safe and catches every Throwable, so it can run in a finally block even when the
     * database never opened or no transaction is active.
     */
    public static void endTransactionSafely(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable e) {
                if (HttpDnsLog.debug) {
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 43),
                            StringDecoder2.decode(new byte[]{}, 149),
                            e);
                }
            }
        }
    }

    /**
     * Because every operation closes the database, the next call reopens it through
     * getReadableDatabase or getWritableDatabase.
     */
    public static void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Throwable e) {
                if (HttpDnsLog.debug) {
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 72),
                            StringDecoder2.decode(new byte[]{}, 231),
                            e);
                }
            }
        }
    }

    /**
     * It has the same null check and catch-all as the other helpers; queryAll calls it before
     * closeDatabase.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                if (HttpDnsLog.debug) {
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 90),
                            StringDecoder2.decode(new byte[]{}, 147),
                            e);
                }
            }
        }
    }

    public static class Schema {
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_HOST = null;
        public static final String COLUMN_IPS = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TTL = null;
        public static final String COLUMN_FETCH_TIME = null;
        public static final String COLUMN_STATE = null;
        public static final String COLUMN_KEY = null;
        public static final String SQL_CREATE = null;
        public static final String SQL_DROP = null;
    }
}
