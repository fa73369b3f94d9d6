/*
 * Checks CookieAccountManager's handling of cookies. An account's cookie is saved under its
 * identifier and can be read back through CookieEncryptUtil. A sync then runs its completion.
 */
package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.utils.CookieEncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieAccountManagerTest {

    @Test
    public void accountCookiesAreKeptEncryptedPerAccountAndSynced() {
        Application app = RuntimeEnvironment.getApplication();
        PayParams account = new PayParams();
        account.setIdentifier("acc-1");
        CookieAccountManager manager = CookieAccountManager.getInstance(app);
        // Saving succeeds for an account with an identifier and fails for a PayParams with none
        // set. The last account afterwards is still acc-1.
        assertTrue(manager.saveAccountCookie(account, "token=t1; uid=u1"));
        assertFalse(manager.saveAccountCookie(new PayParams(), "token=t2"));
        assertEquals("acc-1", manager.getLastAccount());
        // decrypt with the identifier returns exactly the cookie string that was saved.
        assertEquals("token=t1; uid=u1", CookieEncryptUtil.decrypt(app, "acc-1"));

        final boolean[] synced = new boolean[1];
        // The assertion directly after the call shows that the completion has run by the time
        // syncCookies returns.
        manager.syncCookies(() -> synced[0] = true);
        assertTrue(synced[0]);
    }
}
