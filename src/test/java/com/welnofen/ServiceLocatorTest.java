/*
 * Checks ServiceLocator after StateHolderTest.startedApp has started the app. Each service
 * interface must resolve to its implementation class, AdConfigHolder's modules must be filled, and
 * StateHolder.setup must leave StartupManager initialized. Looking up an unregistered interface
 * gives null. Creating from a missing class, or from one that is not a BaseSdk, also gives null
 * instead of throwing.
 */
package com.welnofen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.framework.common.service.api.LifecycleService;
import app.init.ReportOptions;
import app.lifecycle.impl.LifecycleServiceImpl;
import app.log.LogManager;
import app.message.lifecycle.AppLifecycle;
import app.sdk.core.api.login.service.LoginTipService;
import app.startup.StartupManager;
import app.startup.StartupServiceImpl;
import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;
import sdk.core.lib.base.module.AdConfigHolder;
import sdk.login.service.LoginTipServiceImpl;

import com.framework.sdk.base.BaseSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @After
    public void restoreLog() {
        // Turns logging back on after every test, so a test whose app start disables it does not
        // silence later tests.
        LogManager.getInstance().setEnabled(true);
    }

    @Test
    public void theStartRunsTheRegisteredServicesThroughItsModules() {
        Application app = StateHolderTest.startedApp();
        assertTrue(ServiceLocator.get(LifecycleService.class) instanceof LifecycleServiceImpl);
        assertTrue(ServiceLocator.get(AppLifecycle.class) instanceof StartupServiceImpl);
        assertTrue(ServiceLocator.get(LoginTipService.class) instanceof LoginTipServiceImpl);
        assertNotNull(AdConfigHolder.moduleOne);
        assertNotNull(AdConfigHolder.moduleEight);

        // setup runs with default ReportOptions, and the check below expects StartupManager to be
        // initialized once it returns.
        StateHolder.setup(app, new ReportOptions.Builder().build());

        assertTrue(StartupManager.getInstance().initialized);
    }

    @Test
    public void unknownServicesAndClassesGiveNothing() {
        assertNull(ServiceLocator.get(Runnable.class));
        assertNull(ServiceLocator.create(BaseSdk.class, "com.platform.pay.Missing"));
        // java.lang.Object exists but is not a BaseSdk, so create must still return null rather
        // than an object of the wrong type or an exception.
        assertNull(ServiceLocator.create(BaseSdk.class, "java.lang.Object"));
    }
}
