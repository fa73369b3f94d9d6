/*
 * Covers the two key-value stores the app sets up at start. MmkvStore keeps typed values and falls
 * back to the given default once a key is removed. PrefsStore joins a prefix and a key into one
 * stored name and keeps nested maps as JSON. Neither test calls init, so both rely on the app's
 * own startup under Robolectric.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void mmkvStoreSetUpAtStartKeepsValuesAndTheSessionTimerRuns() {
        // installMillis is above zero only if the session timer started during app startup.
        assertTrue(SessionTimer.sharedInstance().installMillis > 0);

        MmkvStore.putInt("level", 7);
        MmkvStore.putString("user", "u-1");
        MmkvStore.putBoolean("agreed", true);
        assertEquals(7, MmkvStore.getInt("level", 0));
        // Reading through getMMKV directly shows that putString writes to the same underlying
        // store.
        assertEquals("u-1", MmkvStore.getMMKV().getString("user", ""));
        assertTrue(MmkvStore.getBoolean("agreed", false));

        MmkvStore.remove("level");
        assertFalse(MmkvStore.contains("level"));
        // After remove, the default passed to getInt comes back.
        assertEquals(3, MmkvStore.getInt("level", 3));
    }

    @Test
    public void prefsStoreSetUpAtStartJoinsPrefixAndKeyAndKeepsJsonMaps() {
        PrefsStore.putString2("pay_", "order", "A12");
        PrefsStore.putInt2("pay_", "count", 3);
        assertEquals("A12", PrefsStore.getString("pay_", "order", null));
        // The prefix and the key are joined before storing, so "pay_" + "order" and "pay_o" +
        // "rder" both name "pay_order".
        assertEquals("A12", PrefsStore.getString("pay_o", "rder", null));
        assertEquals(3, PrefsStore.getInt("pay_", "count", 0));

        Map<String, Map<String, String>> nested = new HashMap<>();
        Map<String, String> inner = new HashMap<>();
        inner.put("price", "600");
        nested.put("gold", inner);
        PrefsStore.putMap("items", nested);
        // The nested map comes back with its inner value intact after storage.
        assertEquals("600", PrefsStore.getNestedMap("items").get("gold").get("price"));
        // A key that was never stored gives null, not an empty map.
        assertEquals(null, PrefsStore.getNestedMap("missing"));
    }
}
