/*
 * Drives behaviour reporting through the analytics adapter against a local MockWebServer whose
 * config makes level_up trusted, lists shop and boss, and gives boss grade 3. setUp starts the
 * plugin, waits for its config request and for ConfigStore to hold version 2, so each test runs
 * with that config in force. A trusted event is posted to the events path at once; a listed one is
 * cached and goes out when a page pauses, together with the page time. An unlisted event is not
 * cached, a graded one adds one to a counter in MmkvStore, and events tracked before start are
 * sent once the reporter starts.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.analytics.cache.CacheManager;
import app.config.store.ConfigStore;
import app.util.MmkvStore;

import com.qq.e.base.IBase;
import com.talmetec.AnalyticsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Behaviour reporting as the analytics plugin drives it, against a local report server. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    /**
     * Pages for the pause tests are built from this class, so the activity the adapter sees also
     * implements IBase.
     */
    public static class AdPage extends Activity implements IBase {
    }

    private MockWebServer server;
    private Application app;
    private AnalyticsAdapter plugin;
    /**
     * Every request taken from the server, stored as "path body", so a later awaitRequest can
     * still match one taken while waiting for another.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        // Cleared before init so the reporter used by the plugin is built anew for this test.
        EventReporter.instance = null;
        // The address is stored before init, since the config request to /api/config is awaited
        // right after.
        MmkvStore.putString(RemoteConfigManager.KEY_SERVER, server.url("/api").toString());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("/api/config".equals(request.getPath())
                        ? "{\"version\":2,\"listed\":[\"level_up\",\"shop\",\"boss\"],\"trusted\":[\"level_up\"],\"grades\":{\"boss\":3}}"
                        : "{}");
            }
        });
        plugin = new AnalyticsAdapter();
        plugin.applicationAttachBaseContext(app);
        plugin.init(app);
        // The config request's body carries a "model" field; finding it shows the plugin asked for
        // its config.
        assertTrue(awaitRequest("/api/config", "\"model\""));
        // Polls up to 100 × 20 ms for the fetched config to be stored; the assertion after it
        // fails setUp if version 2 never lands.
        for (int i = 0; i < 100 && ConfigStore.getInstance().getConfigVersion() != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, ConfigStore.getInstance().getConfigVersion());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Whether a request to the path whose body holds the texts comes (others may come before it). */
    private boolean awaitRequest(String path, String... texts) throws Exception {
        // Loops until a match: first scans every request already seen, then takes one more from
        // the server, and gives up with false after five quiet seconds.
        for (int i = 0; ; i++) {
            for (String request : seen) {
                // The trailing space keeps a path from matching a longer path that merely starts
                // with it.
                boolean found = request.startsWith(path + " ");
                for (String text : texts) {
                    found &= request.contains(text);
                }
                if (found) {
                    return true;
                }
            }
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            if (request == null) {
                return false;
            }
            // The body is read once here and kept, because reading an okio buffer consumes it.
            seen.add(request.getPath() + " " + request.getBody().readUtf8());
        }
    }

    @Test
    public void trustedEventIsUploadedAtOnceWithItsFields() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("coins", "5");
        plugin.event(app, "level_up", params);
        assertTrue(awaitRequest("/api/events", "{\"name\":\"level_up\"", "\"coins\":\"5\""));
    }

    @Test
    public void listedEventIsCachedThenUploadedWithThePageTimeOnPause() throws Exception {
        Activity page = Robolectric.buildActivity(AdPage.class).setup().get();
        plugin.onResume(page);
        // Counted first because other tests may have left records in the cache.
        int cached = CacheManager.getInstance().countRecords();
        plugin.event(app, "shop", "open");
        assertEquals(cached + 1, CacheManager.getInstance().countRecords());
        // A short pause so some time passes between resume and pause before the page time is
        // reported.
        Thread.sleep(5);
        plugin.onPause(page);
        // Both requests are looked for in the seen list as well, so they may arrive in either
        // order.
        assertTrue(awaitRequest("/api/events", "\"page_time\""));
        assertTrue(awaitRequest("/api/events", "{\"name\":\"shop\""));
    }

    @Test
    public void anUploadWithoutAServerFailsAndAfterItTheRecordsGoOnceTheServerIsSet() throws Exception {
        Activity page = Robolectric.buildActivity(AdPage.class).setup().get();
        // An empty server address makes the upload on the next pause fail, while the record is
        // kept for later.
        MmkvStore.putString(RemoteConfigManager.KEY_SERVER, "");
        plugin.event(app, "shop", "kept");
        plugin.onPause(page);
        // Waits up to 250 × 20 ms, about five seconds, for the cache manager to log, taken here as
        // the sign that the failed upload has finished.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("CacheManager").isEmpty(); i++) {
            Thread.sleep(20);
        }

        MmkvStore.putString(RemoteConfigManager.KEY_SERVER, server.url("/api").toString());
        // A second pause with the address restored sends the record kept from the failed attempt.
        plugin.onPause(page);
        assertTrue(awaitRequest("/api/events", "{\"name\":\"shop\"", "kept"));
    }

    @Test
    public void unlistedAndGradedEventsAreNotSent() throws Exception {
        int cached = CacheManager.getInstance().countRecords();
        // The counter key holds the grade and the event name; it is read first because it may
        // already hold counts.
        int counted = MmkvStore.getInt("report_grade_3_boss", 0);
        plugin.event(app, "unknown", "x");
        plugin.event(app, "boss", "x");
        assertTrue(CacheManager.getInstance().countRecords() <= cached); // an upload of earlier records may run meanwhile
        assertEquals(counted + 1, MmkvStore.getInt("report_grade_3_boss", 0));
    }

    @Test
    public void eventsBeforeTheStartAreKeptAndSentWhenItStarts() throws Exception {
        // Cleared again after setUp so this reporter has not been started when the event is
        // tracked.
        EventReporter.instance = null;
        EventReporter.getInstance().trackEvent("shop", new HashMap<String, Object>());
        // Tracking before start leaves the reporter uninitialized, and the event is held until
        // start sends it.
        assertFalse(EventReporter.getInstance().initialized);
        EventReporter.getInstance().start(app);
        assertTrue(awaitRequest("/api/events", "{\"name\":\"shop\""));
    }
}
