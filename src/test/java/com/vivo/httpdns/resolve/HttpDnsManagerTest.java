/*
 * Runs HttpDnsManager against a local MockWebServer that serves as both the DNS server and the
 * config server. writeConfig seeds the httpdns_config preferences with the server address, an
 * update time and an expire time of 3600. startResolver does the start by hand after init throws:
 * it sets dnsStore by reflection and runs InitTask directly. The tests cover sync and async
 * lookups, host checks, the ad SDK's facade start, config refresh when the config is expired or
 * the fetch fails, and expiry on a network broadcast.
 */
package com.vivo.httpdns.resolve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Build;

import com.vivo.httpdns.Callback;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.util.ProcessInfoHelper;
import com.vivo.mobilead.manager.AppContextHolder;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import sdk.core.lib.app.entry.StateHolderTest;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsManagerTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The config that the resolver loads: its DNS and config server is the local one. */
    private void writeConfig(long updateTime) {
        // The current time keeps the config fresh; an update time of 0 makes it expired, as the
        // refresh tests use.
        app.getSharedPreferences("httpdns_config", Context.MODE_PRIVATE).edit()
                .putString("httpServerIps", "127.0.0.1:" + server.getPort())
                .putLong("updateTime", updateTime)
                .putInt("expireTime", 3600)
                .commit();
    }

    /**
     * init() stops in HttpDnsLog.init, whose hidden package separator reads "" (substring past
     * the end); the rest of the start, the InitTask, runs as init would run it.
     */
    private HttpDnsManager startResolver() throws Exception {
        HttpDnsManager manager = new HttpDnsManager();
        try {
            manager.init(app, null);
            // Reaching this line means init completed, so the manual start below would no longer
            // match how the manager starts.
            fail("HttpDnsLog.init passed the hidden separator");
        } catch (StringIndexOutOfBoundsException expected) {
            // as written
        }
        Field dnsStore = HttpDnsManager.class.getDeclaredField("dnsStore");
        dnsStore.setAccessible(true);
        dnsStore.set(manager, new ProcessInfoHelper(app));
        // InitTask runs synchronously on the test thread, so the manager is ready when this method
        // returns.
        new HttpDnsManager.InitTask(manager, "", new Object[0], app).run();
        return manager;
    }

    @Test
    public void lookupQueriesTheConfiguredDnsServer() throws Exception {
        // Three queued answers cover the query and the two retries counted below.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"\":[\"10.0.0.8\"]}"));
        }
        writeConfig(System.currentTimeMillis());
        HttpDnsManager manager = startResolver();

        // The host is localhost, so the system lookup can answer even though the server's IPs are
        // not used.
        String[] ips = manager.getIps("localhost");

        // one query and two retries; the answer's IPs fail the (hidden) IPv4 pattern, so the
        // system lookup that follows each query gives the address
        assertEquals(3, server.getRequestCount());
        assertArrayEquals(new String[]{"127.0.0.1"}, ips);
    }

    @Test
    public void resolveAsyncHandsTheIpsToTheCallback() throws Exception {
        // Each body is an empty JSON object, so any IPs must come from the system lookup.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        writeConfig(System.currentTimeMillis());
        HttpDnsManager manager = startResolver();
        AtomicReference<String[]> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        // Both callbacks count down, so a failure also ends the wait; answer then stays null and
        // the array check fails.
        manager.resolveAsync("localhost", new Callback() {
            @Override
            public void succeed(String[] ips) {
                answer.set(ips);
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                done.countDown();
            }
        });

        // Ten seconds bounds the wait for the callback thread.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(new String[]{"127.0.0.1"}, answer.get());
    }

    @Test
    public void invalidHostsAreRejectedWithoutQuery() throws Exception {
        writeConfig(System.currentTimeMillis());
        HttpDnsManager manager = startResolver();

        // A name with a space and an empty name both give an empty array without sending any
        // request.
        assertArrayEquals(new String[0], manager.getIps("bad host"));
        assertArrayEquals(new String[0], manager.getIps(""));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void theAdSdkStartStartsTheFacadeWhichStopsAsWrittenAndAnswersNoIps() {
        // Brings up the started-app state through StateHolderTest's shared helper before the ad
        // SDK's holder is initialised.
        StateHolderTest.startedApp();
        AppContextHolder.getInstance().init(app);
        // HttpDnsLog.init cuts the package name after its hidden separator (""), past the end
        String stop = ShadowLog.getLogsForTag("HttpDnsSDKService").get(0).msg;
        // Passing stop as the message prints the logged text if the check fails.
        assertTrue(stop, stop.contains("StringIndexOutOfBoundsException"));
        assertTrue(AppContextHolder.getInstance().isInitialized());
        // the ad SDK then falls back to system DNS
        assertArrayEquals(new String[0], HttpDnsSDKService.getIpsByHostSync("", "localhost"));
    }

    @Test
    public void expiredConfigIsFetchedFromTheConfigServer() throws Exception {
        // The config response names this same live server, so the stored server list ends up
        // holding just this address.
        String address = "127.0.0.1:" + server.getPort();
        // hidden keys all read "": one value per level
        server.enqueue(new MockResponse().setBody("{\"\":[{\"\":{\"\":\"" + address + "\"}}]}"));
        writeConfig(0);
        // the first server refuses: the fetch shifts to the next one
        int closedPort;
        // Binding a socket and closing it leaves a port that refuses connections; listing it first
        // forces the fetch to move on to the live server.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // Replaces the server list written by writeConfig(0); the update time stays 0, so the
        // config is expired.
        app.getSharedPreferences("httpdns_config", Context.MODE_PRIVATE).edit()
                .putString("httpServerIps", "127.0.0.1:" + closedPort + "," + address).commit();
        HttpDnsManager manager = startResolver();
        // The asserts read this reference after the refresh, so the test expects the fetch to
        // update this object in place.
        Config config = manager.getConfigManager().getConfig();

        // the fetch thread sets the time, then stores the config
        SharedPreferences stored = app.getSharedPreferences("httpdns_config", Context.MODE_PRIVATE);
        // Polls every 50 ms, up to 100 times (about 5 s), until a nonzero time is stored.
        for (int i = 0; i < 100 && stored.getLong("updateTime", 0) == 0; i++) {
            Thread.sleep(50);
        }

        // Only the live server receives a request, since the refused port never accepts one.
        assertEquals(1, server.getRequestCount());
        assertTrue(config.getUpdateTime() > 0);
        // The data version keeps the raw JSON array from the response.
        assertEquals("[{\"\":{\"\":\"" + address + "\"}}]", config.getDataVersion());
        assertEquals(address, config.getHttpServerIps());
        // The in-memory update time and the stored one must match.
        assertEquals(config.getUpdateTime(), stored.getLong("updateTime", 0));
    }

    @Test
    public void failedConfigFetchKeepsTheConfigExpired() throws Exception {
        // A 500 answer makes the config fetch fail.
        server.enqueue(new MockResponse().setResponseCode(500));
        writeConfig(0);
        HttpDnsManager manager = startResolver();

        // Waits until the request arrives, then 200 ms more for the failure to be handled.
        for (int i = 0; i < 100 && server.getRequestCount() == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);

        // After the failure, the update time stays 0 and the config still reads as expired.
        assertEquals(0, manager.getConfigManager().getConfig().getUpdateTime());
        assertTrue(manager.getConfigManager().isExpired());
    }

    @Test
    public void networkChangeExpiresTheConfig() throws Exception {
        writeConfig(System.currentTimeMillis());
        // The real SDK level is saved and restored in finally, so later tests see the real value.
        int sdk = Build.VERSION.SDK_INT;
        // below API 23 the monitor listens through a receiver; from 23 on, the connectivity
        // service's name is hidden and reads ""
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        HttpDnsManager manager;
        try {
            manager = startResolver();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertFalse(manager.getConfigManager().isExpired());

        // The broadcast goes to receivers registered while the faked level 22 was in effect;
        // idling the main looper delivers it.
        app.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();

        assertTrue(manager.getConfigManager().isExpired());
    }
}
