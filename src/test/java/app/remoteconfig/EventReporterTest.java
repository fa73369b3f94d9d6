package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.analytics.cache.CacheManager;
import app.config.store.ConfigStore;
import app.util.MmkvStore;

import com.qq.e.base.IBase;
import com.talmetec.AnalyticsAdapter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Behaviour reporting as the analytics plugin drives it, against a local report server. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    public static class AdPage extends Activity implements IBase {
    }

    private MockWebServer server;
    private Application app;
    private AnalyticsAdapter plugin;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        EventReporter.instance = null;
        MmkvStore.putString(RemoteConfigManager.KEY_SERVER, server.url("/api").toString());
        server.enqueue(new MockResponse().setBody(
                "{\"version\":2,\"listed\":[\"level_up\",\"shop\",\"boss\"],\"trusted\":[\"level_up\"],\"grades\":{\"boss\":3}}"));
        plugin = new AnalyticsAdapter();
        plugin.applicationAttachBaseContext(app);
        plugin.init(app);
        RecordedRequest config = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/config", config.getPath());
        assertTrue(config.getBody().readUtf8().contains("\"model\""));
        for (int i = 0; i < 100 && ConfigStore.getInstance().getConfigVersion() != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, ConfigStore.getInstance().getConfigVersion());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private JSONObject takeEvent() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/events", request.getPath());
        return new JSONArray(request.getBody().readUtf8()).getJSONObject(0);
    }

    @Test
    public void trustedEventIsUploadedAtOnceWithItsFields() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        HashMap<String, String> params = new HashMap<>();
        params.put("coins", "5");
        plugin.event(app, "level_up", params);
        JSONObject event = takeEvent();
        assertEquals("level_up", event.getString("name"));
        assertEquals("5", event.getJSONObject("data").getString("coins"));
    }

    @Test
    public void listedEventIsCachedThenUploadedWithThePageTimeOnPause() throws Exception {
        Activity page = Robolectric.buildActivity(AdPage.class).setup().get();
        plugin.onResume(page);
        plugin.event(app, "shop", "open");
        assertEquals(1, CacheManager.getInstance().countRecords());
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        Thread.sleep(5);
        plugin.onPause(page);
        JSONObject first = takeEvent();
        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        String bodies = first + second.getBody().readUtf8();
        assertTrue(bodies.contains("\"page_time\""));
        assertTrue(bodies.contains("\"shop\""));
    }

    @Test
    public void unlistedAndGradedEventsAreNotSent() throws Exception {
        plugin.event(app, "unknown", "x");
        plugin.event(app, "boss", "x");
        assertEquals(0, CacheManager.getInstance().countRecords());
        assertEquals(1, MmkvStore.getInt("report_grade_3_boss", 0));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void eventsBeforeTheStartAreKeptAndSentWhenItStarts() throws Exception {
        EventReporter.instance = null;
        EventReporter.getInstance().trackEvent("shop", new HashMap<String, Object>());
        assertFalse(EventReporter.getInstance().initialized);
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        EventReporter.getInstance().start(app);
        String bodies = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8()
                + server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(bodies.contains("{\"name\":\"shop\""));
    }
}
