/*
 * Checks that missed orders parsed from a JSON array reach the game callback and stay cached by
 * transaction number. Input that is not JSON must leave both the callback and the cache untouched.
 */
package com.vivo.sdkplugin.missorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.OrderResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MissOrderHandlerTest {

    @Test
    public void missedOrdersReachTheGameAndAreRememberedUntilReported() {
        final List<OrderResultInfo> missed = new ArrayList<>();
        // missed::addAll receives each parsed batch, so the list grows by the batch size and keeps
        // the array order.
        MissOrderHandler handler = new MissOrderHandler(RuntimeEnvironment.getApplication(), missed::addAll);
        // The field names of the server's order list are hidden and read "".
        handler.processMissOrders("[{\"\":\"trans-1\"},{\"\":\"trans-2\"}]");
        assertEquals(2, missed.size());
        assertEquals("trans-2", missed.get(1).getTransNo());
        // The lookup takes a list of transaction numbers: trans-1 is cached, trans-9 was never
        // received.
        assertTrue(handler.hasCachedOrder(Collections.singletonList("trans-1")));
        assertFalse(handler.hasCachedOrder(Collections.singletonList("trans-9")));
        // Input that is not JSON adds nothing and throws nothing out of the handler.
        handler.processMissOrders("not json");
        assertEquals(2, missed.size());
    }
}
