/*
 * Checks when StartupManager fires its finish callback. With no plugin class names the callback
 * runs on the next main-looper pass. With names listed it waits five seconds of looper time. It
 * fires once either way, because the test expects the manager to drop the callback after using it.
 * The static classNames list is shared by every manager, so it is cleared after each test.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        // classNames is static, so a name added by one test would otherwise reach the next test's
        // manager.
        StartupManager.classNames.clear();
    }

    @Test
    public void withoutPluginsTheFinishCallbackIsCalledAtOnceAndOnlyOnce() {
        final int[] finished = {0};
        StartupManager manager = new StartupManager();
        manager.setFinishCallback(() -> finished[0]++);

        manager.init();
        ShadowLooper.idleMainLooper();
        // A second init after the callback has run must not call it again, because the field now
        // holds null.
        manager.init();
        ShadowLooper.idleMainLooper();

        assertEquals(1, finished[0]);
        assertNull(manager.finishCallback);
    }

    @Test
    public void withPluginsNamedTheFinishWaitsFiveSeconds() {
        final int[] finished = {0};
        StartupManager manager = new StartupManager();
        // No class by this name exists, so no plugin is created from it, yet its presence alone
        // switches the manager to the delayed finish.
        StartupManager.classNames.add("app.startup.NoSuchPlugin");
        manager.setFinishCallback(new StartupManager.FinishCallback() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });

        manager.init();
        // Four seconds is one short of the five-second wait, so nothing has finished yet.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, finished[0]);
        assertEquals(0, manager.plugins.size());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
        // A later dispatchFinish finds no callback left and adds no second call.
        manager.dispatchFinish(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, finished[0]);
    }
}
