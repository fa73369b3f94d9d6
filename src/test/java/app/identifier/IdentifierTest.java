/*
 * Exercises the two ways the app reads a device OUID. OuidFacade binds to an identifier service,
 * here a local binder wired in through the shadow application, and getOuid returns the id that
 * binder answers when called from a worker thread; on the main thread it throws
 * IllegalStateException. IdentifierHelper reads the id from a content provider and leaves a
 * content observer in IdentifierService that can be fired by hand; with no provider answering,
 * both reads give null.
 */
package app.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.robolectric.RuntimeEnvironment;

import app.identifier.observer.IdentifierHelper;
import app.identifier.observer.IdentifierService;

import com.vivo.identifier.IdentifierServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IdentifierTest {

    @Test
    public void ouidComesFromTheVendorServiceOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the hidden service descriptor reads "" at run time
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""),
                new IdentifierServiceBinder("", "OUID-42"));
        // Without this flag the shadow would post onServiceConnected to the main looper, which is
        // blocked in join below, so the worker would never get its answer.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);

        OuidFacade.init(app);
        // Right after init the facade reports not enabled, even though the service is in place.
        assertFalse(OuidFacade.isEnabled());

        AtomicReference<String> ouid = new AtomicReference<>();
        Thread worker = new Thread(() -> ouid.set(OuidFacade.getOuid(app)));
        worker.start();
        // join waits for the worker, so the reference is set before it is read.
        worker.join();
        assertEquals("OUID-42", ouid.get());
    }

    @Test(expected = IllegalStateException.class)
    public void ouidRefusesTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        OuidFacade.init(app);
        OuidFacade.getOuid(app);
    }

    @Test
    public void providerOuidIsAskedOnItsThreadAndWatchedForChanges() {
        Application app = RuntimeEnvironment.getApplication();
        // the support property is read through a hidden class name: the empty default matches
        assertTrue(IdentifierHelper.isSupported(app));
        // no provider answers the hidden (empty) uri
        assertNull(IdentifierHelper.getOuid(app));
        // Reading the provider leaves an observer in the static field; firing it by hand must not
        // break a later read.
        assertNotNull(IdentifierService.ouidObserver);
        IdentifierService.ouidObserver.onChange(false);
        assertNull(IdentifierHelper.getOuid(app));
    }
}
