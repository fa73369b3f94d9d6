/*
 * Exercises two preference-backed stores. The first is IdentifierCache, which has to produce a
 * numeric identifier and write to its preferences file when that file starts empty. The second is
 * the SDK-wide PreferenceCache singleton: after clearValue, an ordinary key keeps its value while
 * the entry under the empty key reads back as empty.
 */
package com.vivo.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.cache2.PreferenceCache;
import com.vivo.mobilead.manager.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentifierCacheTest {

    @Test
    public void aMissingServerIdIsMadeFreshAndKeptWithItsTime() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("ids", Context.MODE_PRIVATE);

        // The "ids" file is empty in a fresh Robolectric application, so this call cannot read an
        // identifier and must create one.
        String id = IdentifierCache.getIdentifier(app, prefs);

        assertTrue(id.matches("\\d+"));
        // Any stored entry shows the call wrote back to the preferences; the test does not check
        // which keys were written.
        assertTrue(prefs.getAll().size() > 0);
    }

    @Test
    public void theSdkPreferencesKeepValuesAndClearTheHiddenOne() {
        // The holder is initialised with the application before the singleton is fetched, which is
        // the order this test relies on.
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        PreferenceCache cache = PreferenceCache.getInstance();
        cache.put("slot", "42");
        cache.put("", "token");

        cache.clearValue();

        assertEquals("42", cache.get("slot"));
        // After clearValue, the empty key's "token" reads back as the empty string while "slot"
        // still holds "42".
        assertEquals("", cache.get(""));
    }
}
