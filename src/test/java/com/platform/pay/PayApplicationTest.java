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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayApplicationTest {

    @Test
    public void theStartCreatesThePayAppWhichAgreesToThePrivacyOnceConsentIsGiven() {
        Application app = StateHolderTest.startedApp();
        assertNotNull(AdConfigHolder.moduleFour);
        StateHolder.setup(app, new ReportOptions.Builder().build());
        VivoLoginManager.getInstance().privacyAgreed = false;

        AdConfigHolder.moduleFour.onAppCreate(app);

        assertTrue(VivoLoginManager.getInstance().privacyAgreed);
        LogManager.getInstance().setEnabled(true);
    }
}
