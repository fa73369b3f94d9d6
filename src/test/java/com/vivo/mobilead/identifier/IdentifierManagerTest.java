/*
 * Checks IdentifierManager under Robolectric, where no identifier provider answers. Once the app
 * context is set, the OAID and VAID getters both return null and the support state reads 2.
 */
package com.vivo.mobilead.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.mobilead.manager.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentifierManagerTest {

    @Test
    public void withoutTheVendorIdProviderTheOaidIsMissingAndSupportUnknown() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        IdentifierManager manager = IdentifierManager.getInstance();

        assertNull(manager.getOaid());
        assertNull(manager.getVaid());
        assertEquals(2, manager.getSupportState());
    }
}
