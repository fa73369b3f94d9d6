/*
 * Checks AdStatsManager when no vendor provider answers. fetchPrimaryValue returns null, and each
 * of the two static miss counters goes up by exactly one.
 */
package com.vivo.mobilead.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdStatsManagerTest {

    @Test
    public void withoutTheVendorProviderTheIdIsMissingAndCountedAsAMiss() {
        AdStatsManager manager = AdStatsManager.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(manager);
        // The counters are static and may already be above zero from earlier tests, so the check
        // compares against values read just before the call.
        int misses = AdStatsManager.getGlobalMissCount();
        int type8Misses = AdStatsManager.getType8MissCount();

        assertNull(manager.fetchPrimaryValue());

        assertEquals(misses + 1, AdStatsManager.getGlobalMissCount());
        assertEquals(type8Misses + 1, AdStatsManager.getType8MissCount());
    }
}
