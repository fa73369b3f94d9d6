/*
 * Runs launch-step reports end to end against a local MockWebServer. The dispatcher answers the
 * config path with a version whose listed and trusted lists both hold "step", queues every body
 * posted to the events path, and gives 404 anywhere else. setUp points the stored server address
 * at the mock, restarts the remoteconfig EventReporter and waits until the config manager trusts
 * "step" before any test runs. The tests check that reportKeyValue arrives as an event named after
 * its key, that requestAndNotify hands on the answer or an empty string, and that the level never
 * drops.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.remoteconfig.RemoteConfigManager;
import app.util.MmkvStore;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.core.lib.app.entry.StateHolderTest;

/** Launch-step reports: through the stats reporter into the behaviour reporter, on a local server. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private MockWebServer server;
    /**
     * Holds at most 20 bodies; add throws inside the dispatcher if more arrive before the tests
     * poll them.
     */
    private final BlockingQueue<String> events = new ArrayBlockingQueue<>(20);

    @Before
    public void setUp() throws Exception {
        Application application = StateHolderTest.startedApp();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                if ("/api/config".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"version\":1,\"listed\":[\"step\"],\"trusted\":[\"step\"]}");
                }
                if ("/api/events".equals(request.getPath())) {
                    events.add(body);
                    return new MockResponse().setBody("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port, which server.url then builds into every
        // address.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The base /api address goes under the server key, so the reporter's requests land on
        // /api/config and /api/events as the dispatcher expects.
        MmkvStore.putString(RemoteConfigManager.KEY_SERVER, server.url("/api").toString());
        // Clearing the singleton makes getInstance build a reporter that starts against this
        // test's server.
        app.remoteconfig.EventReporter.instance = null;
        app.remoteconfig.EventReporter.getInstance().start(application);
        // Polls for up to 100 × 20 ms, about two seconds; if the config never arrives the loop
        // just ends without failing setUp.
        for (int i = 0; i < 100 && !RemoteConfigManager.getInstance().isTrusted("step"); i++) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void keyValueReportIsUploadedAsABehaviourEvent() throws Exception {
        EventReporter.reportKeyValue("step", "privacy");
        String body = events.poll(5, TimeUnit.SECONDS);
        // The body is passed as the message so a failed check shows what was sent; the value
        // appears under a field named after the key.
        assertTrue(body, body.contains("\"name\":\"step\"") && body.contains("\"step\":\"privacy\""));
    }

    @Test
    public void requestAndNotifyHandsOnTheAnswerOrNothing() throws Exception {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        EventReporter.requestAndNotify(server.url("/api/events").toString(), results::add);
        assertEquals("{}", results.poll(5, TimeUnit.SECONDS));
        EventReporter.requestAndNotify(server.url("/missing").toString(), results::add);
        // The missing path gets a 404, and the callback still runs, with an empty string.
        assertEquals("", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void levelsOnlyRise() {
        // level is static and shared between tests, so it is set first to give the check a known
        // start.
        EventReporter.level = 1;
        EventReporter.updateLevel(0);
        assertEquals(1, EventReporter.level);
        EventReporter.updateLevel(3);
        assertEquals(3, EventReporter.level);
        assertTrue(EventReporter.getStartTimeMillis() > 0);
    }
}
