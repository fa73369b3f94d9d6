/*
 * Runs requests through HttpTaskExecutor against a local MockWebServer and checks which failures
 * stop a request before anything reaches the server. The cases are an image GET, a preload of a
 * cached and an uncached file, a form whose parameters cannot be encrypted, and a device with no
 * network. codeOf runs a request that must throw HttpException and returns the error code. Each
 * executor test then checks that the server's request count is still 0.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.manager.AppContextHolder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskExecutorTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Binds to loopback on port 0 so the system picks a free port. The URLs that server.url
        // builds use that port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the code from the HttpException that execute throws. A request that returns normally
     * fails the test, and the return after fail is never reached because fail throws.
     */
    private static int codeOf(HttpTaskExecutor request, int retries) {
        try {
            request.execute(retries);
        } catch (HttpException e) {
            return e.getErrorCode();
        }
        fail("request did not fail");
        return 0;
    }

    @Test
    public void aGetWithItsHiddenMethodNameFailsBeforeReachingTheServerAfterEachRetry() {
        // A response is queued, so a request count of 0 shows that no request went out, not that
        // the server had nothing to serve.
        server.enqueue(new MockResponse().setBody("image"));
        ImageRequest task = new ImageRequest(server.url("/a.png").toString(), null);

        // With three retries the request still ends with this code, and none of the attempts
        // reaches the server.
        assertEquals(40216, codeOf(new HttpTaskExecutor(task), 3));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aPreloadIsDoneAtOnceForACachedFileAndReportsTheFailedDownloadOtherwise() throws Exception {
        List<Object> outcomes = new ArrayList<>();
        LoadListener listener = new LoadListener() {
            @Override
            public void onSuccess() {
                outcomes.add("cached");
            }

            @Override
            public void onFailed(AdError error) {
                outcomes.add(error.getErrorCode());
            }
        };
        String cached = server.url("/cached.zip").toString();
        // A one-byte stream stored under this URL makes it cached, so the first preload below can
        // finish without a download.
        PageCache.getInstance().putPrimary(cached, new ByteArrayInputStream(new byte[]{1}));

        // call() returns 0 for the cached URL and reports "cached" through onSuccess.
        assertEquals(0, (int) new PreloadTask("slot", cached, listener).call());
        // The uncached URL returns 1 and reports through onFailed the same code that the image GET
        // fails with.
        assertEquals(1, (int) new PreloadTask("slot", server.url("/new.zip").toString(), listener).call());

        // Both outcomes are in the list as soon as the calls return, the success first and then
        // the failure code.
        assertEquals(List.of("cached", 40216), outcomes);
    }

    @Test
    public void aFormRequestWhoseParametersCannotBeEncryptedIsNotSent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("slot", "1");
        FormRequest form = new FormRequest(2, server.url("/ad").toString(), params, null, null);

        try {
            new HttpTaskExecutor(form).execute();
            fail("form was sent");
        } catch (HttpException e) {
            // The encryption failure has its own code, separate from the one the other requests
            // here fail with.
            assertEquals(402127, e.getErrorCode());
        }
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the request.
        shadowOf(cm).setActiveNetworkInfo(null);
        ImageRequest task = new ImageRequest(server.url("/a.png").toString(), null);

        // Offline, a single attempt fails with the same code as the GET above and sends nothing.
        assertEquals(40216, codeOf(new HttpTaskExecutor(task), 1));
        assertEquals(0, server.getRequestCount());
    }
}
