/*
 * Checks that DatabaseManager does not keep a failed first open. Reflection plants a helper whose
 * first getWritableDatabase call throws, the first acquire is allowed to fail, and the next
 * acquire must then return a database.
 */
package com.vivo.mobilead.database;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void aFailedFirstOpenIsOpenedAgainOnTheNextAcquire() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager manager = new DatabaseManager();
        // The helper is a private field, so reflection swaps it in before any acquire. This makes
        // the throwing helper the one the first open uses.
        Field dbHelper = DatabaseManager.class.getDeclaredField("dbHelper");
        dbHelper.setAccessible(true);
        dbHelper.set(manager, new EventDbHelper(app, null) {
            // This flag belongs to the instance, so only the very first open throws. Every later
            // call falls through to the real helper.
            private boolean failed;

            @Override
            public SQLiteDatabase getWritableDatabase() {
                if (!failed) {
                    failed = true;
                    throw new SQLiteException("database is locked");
                }
                return super.getWritableDatabase();
            }
        });

        try {
            DatabaseManager.getDatabase(manager);
        } catch (SQLiteException expected) {
            // the first open fails
        } finally {
            // Release runs in finally even when the open failed, so each acquire is paired with a
            // release before the second attempt.
            DatabaseManager.release(manager);
        }

        assertNotNull(DatabaseManager.getDatabase(manager));
        DatabaseManager.release(manager);
    }
}
