/*
 * Checks that the app start fills AdConfigHolder.moduleFour and that its onAppCreate starts the
 * game-service SDK and sets VivoLoginManager's privacyAgreed. The test resets privacyAgreed to
 * false and routes LogManager messages into a list, so both the logged SDK stop and the flag's
 * change can be seen after onAppCreate. It then resets the shared logger.
 */
package com.platform.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.init.ReportOptions;
import app.log.LogManager;
import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;
import sdk.core.lib.base.module.AdConfigHolder;
import sdk.login.vivo.VivoLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayApplicationTest {

    @Test
    public void theStartCreatesThePayAppWhichStartsTheGameServiceSdkAndAgreesToThePrivacyOnceConsentIsGiven() {
        final List<String> log = new ArrayList<>();
        Application app = StateHolderTest.startedApp();
        // The app start has registered the module whose onAppCreate is called below.
        assertNotNull(AdConfigHolder.moduleFour);
        StateHolder.setup(app, new ReportOptions.Builder().build());
        VivoLoginManager.getInstance().privacyAgreed = false;
        // The printer sends each message into the list instead of the log; it is set back to null
        // at the end.
        LogManager.getInstance().printer = (level, tag, message, error) -> log.add(message);

        AdConfigHolder.moduleFour.onAppCreate(app);

        // VivoUnionSDK.init stops at its hidden client interface names; the stop is logged and the start goes on
        assertTrue(log.contains("the game-service SDK stops at its start: " + new RuntimeException("")));
        // The flag was false before onAppCreate, so the call itself set it.
        assertTrue(VivoLoginManager.getInstance().privacyAgreed);
        LogManager.getInstance().printer = null;
        LogManager.getInstance().setEnabled(true);
    }
}
