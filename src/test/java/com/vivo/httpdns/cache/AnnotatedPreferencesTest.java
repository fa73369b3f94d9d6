/*
 * Checks AnnotatedPreferences, which maps fields tagged with PrefKey to keys in the file named by
 * PrefFileName. readAll fills boolean and int fields from stored values and leaves absent keys at
 * zero. commit writes a short field that a new instance then reads back.
 */
package com.vivo.httpdns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnnotatedPreferencesTest {

    @AnnotatedPreferences.PrefFileName("prefs_test")
    public static class Prefs extends AnnotatedPreferences {
        @PrefKey("flag")
        boolean flag;
        @PrefKey("count")
        int count;
        @PrefKey("level")
        short level;

        public Prefs(Context context) {
            // null is passed as the second argument, the case the first test's name calls reading
            // without defaults.
            super(context, null);
        }
    }

    @Test
    public void readAllWithoutDefaultsReadsPrimitiveKeys() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("prefs_test", Context.MODE_PRIVATE).edit().putBoolean("flag", true).commit();

        // readAll returns the base type, hence the cast to Prefs.
        Prefs prefs = (Prefs) new Prefs(app).readAll();

        assertTrue(prefs.flag);
        // count was never stored, so it keeps the int default 0.
        assertEquals(0, prefs.count);
    }

    @Test
    public void commitPersistsShortKeyAndReadAllRestoresIt() {
        Context app = RuntimeEnvironment.getApplication();
        Prefs prefs = (Prefs) new Prefs(app).readAll();
        prefs.level = 7;

        assertTrue(prefs.commit());

        // A new instance proves the value 7 came from the file and not from the old object's
        // field.
        assertEquals(7, ((Prefs) new Prefs(app).readAll()).level);
    }
}
