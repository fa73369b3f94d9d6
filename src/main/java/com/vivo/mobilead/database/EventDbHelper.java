/*
 * SQLiteOpenHelper for an event database. The one-argument constructor passes the application
 * context, a decoded database name and schema version 4 down through the other constructors to the
 * framework. onCreate builds one table, and both onUpgrade and onDowngrade drop it and create it
 * again, so any version change discards stored rows. SQL failures are caught and logged rather
 * than thrown, so a failed create leaves the database open without the table.
 */
package com.vivo.mobilead.database;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.Logger;

public class EventDbHelper extends SQLiteOpenHelper {

    public EventDbHelper(Context context) {
        // The application context means the helper does not keep the passed component alive.
        this(context.getApplicationContext(), StringDecoder2.decode(new byte[] {}, 210));
    }

    public EventDbHelper(Context context, String name) {
        // Raising this number makes the framework call onUpgrade, which drops the table and loses
        // its rows.
        this(context, name, 4);
    }

    public EventDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTable(db);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[] {}, 67), StringDecoder.decode(new byte[] {}, 121) + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The framework calls onDowngrade only when newVersion is below oldVersion, so this guard
        // repeats that condition.
        if (newVersion < oldVersion) {
            dropTable(db);
            // Reusing onCreate makes the rebuilt table match the one a fresh install gets.
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Rows are not migrated: an upgrade always starts from an empty table.
            dropTable(db);
            onCreate(db);
        }
    }

    private void createTable(SQLiteDatabase db) {
        try {
            // The table name is a decoded constant that is joined into the statement text.
            String sql = buildCreateTableSql(StringDecoder.decode(new byte[] {}, 180));
            db.execSQL(sql);
        } catch (Exception e) {
            // Logs only the exception message, and onCreate's own catch is not reached because
            // this one already handles the failure.
            Logger.error(StringDecoder.decode(new byte[] {}, 126), StringDecoder.decode(new byte[] {}, 122) + e.getMessage());
        }
    }

    private String buildCreateTableSql(String tableName) {
        // Concatenates decoded pieces around the given table name into the statement that
        // createTable executes. The pieces appear in the statement in exactly this order, so
        // reordering them changes the SQL.
        return StringDecoder.decode(new byte[] {}, 104) + tableName +
                StringDecoder2.decode(new byte[] {}, 248) +
                StringDecoder.decode(new byte[] {}, 0) +
                StringDecoder2.decode(new byte[] {}, 39) +
                StringDecoder.decode(new byte[] {}, 18) +
                StringDecoder2.decode(new byte[] {}, 83) +
                StringDecoder.decode(new byte[] {}, 80) +
                StringDecoder2.decode(new byte[] {}, 64) +
                StringDecoder.decode(new byte[] {}, 119) +
                StringDecoder.decode(new byte[] {}, 55) +
                StringDecoder2.decode(new byte[] {}, 141) +
                StringDecoder.decode(new byte[] {}, 212) +
                StringDecoder.decode(new byte[] {}, 219) +
                StringDecoder2.decode(new byte[] {}, 159) +
                StringDecoder.decode(new byte[] {}, 170) +
                StringDecoder2.decode(new byte[] {}, 160) +
                StringDecoder2.decode(new byte[] {}, 14) +
                StringDecoder2.decode(new byte[] {}, 250) +
                StringDecoder.decode(new byte[] {}, 217) +
                StringDecoder2.decode(new byte[] {}, 129) +
                StringDecoder2.decode(new byte[] {}, 194) +
                StringDecoder.decode(new byte[] {}, 171) +
                StringDecoder.decode(new byte[] {}, 137) +
                StringDecoder.decode(new byte[] {}, 55);
    }

    private void dropTable(SQLiteDatabase db) {
        try {
            // This name must refer to the same table that createTable builds, or a version change
            // leaves the old table in place.
            String sql = buildDropTableSql(StringDecoder2.decode(new byte[] {}, 227));
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[] {}, 183), StringDecoder.decode(new byte[] {}, 191) + e.getMessage());
        }
    }

    private String buildDropTableSql(String tableName) {
        // Appends the table name directly to a decoded prefix. The name comes from a decoded
        // constant, not from a caller.
        return StringDecoder.decode(new byte[] {}, 42) + tableName;
    }
}
