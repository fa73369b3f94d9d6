package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.init.ReportOptions;
import app.log.LogManager;
import sdk.core.lib.app.entry.StateHolder;
import sdk.core.lib.app.entry.StateHolderTest;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    @After
    public void restore() {
        LogManager.getInstance().setEnabled(true);
        StartupManager.classNames.clear();
    }

    @Test
    public void setupRunsTheStartupServiceWhoseFinishCallbackIsCalledOnce() {
        Application app = StateHolderTest.startedApp();
        StateHolder.setup(app, new ReportOptions.Builder().build());
        ShadowLooper.idleMainLooper();

        assertTrue(StartupManager.getInstance().initialized);
        assertNull(StartupManager.getInstance().finishCallback);
    }

    @Test
    public void withPluginsNamedTheFinishWaitsFiveSeconds() {
        final int[] finished = {0};
        StartupManager manager = new StartupManager();
        StartupManager.classNames.add("app.startup.NoSuchPlugin");
        manager.setFinishCallback(new StartupManager.FinishCallback() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });

        manager.init();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, finished[0]);
        assertTrue(manager.plugins.isEmpty());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
        manager.dispatchFinish(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, finished[0]);
    }
}
