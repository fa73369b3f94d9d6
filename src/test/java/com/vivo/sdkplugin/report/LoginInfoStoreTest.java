/*
 * Checks PluginManager's store of accounts by package and identifier, and DataMasker's masking of
 * names.
 */
package com.vivo.sdkplugin.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoStoreTest {

    @Test
    public void accountsAreKeptByTheirIdForTheGamePackageOnly() {
        PluginManager store = PluginManager.getInstance();
        store.init(RuntimeEnvironment.getApplication());
        PayParams account = new PayParams();
        account.setIdentifier("acc-1");
        account.setOpenId("open-1");
        // The game package's account is found both by package and by identifier. The other
        // package, registered with an empty PayParams, reads back null.
        store.register("com.zf.wkcsf.vivo", account, null);
        store.register("other.game", new PayParams(), null);
        assertSame(account, store.getPluginByPackage("com.zf.wkcsf.vivo"));
        assertSame(account, store.getPluginById("acc-1"));
        assertNull(store.getPluginByPackage("other.game"));
        assertEquals("open-1", store.getPluginByPackage("com.zf.wkcsf.vivo").getOpenId());
    }

    @Test
    public void namesAreMaskedKeepingHeadAndLastCharacter() {
        // "player01" has eight characters and becomes "play1": the first four characters and the
        // last one are kept. null gives an empty string.
        assertEquals("play1", DataMasker.maskSensitiveText("player01"));
        assertEquals("", DataMasker.maskSensitiveText(null));
    }
}
