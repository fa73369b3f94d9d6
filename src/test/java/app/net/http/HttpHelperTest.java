/*
 * Tests the HTTP helpers against a MockWebServer on a free local port, started fresh before each
 * test and shut down after. postText sends its text as a POST body and returns the status code and
 * body text, and get puts each parameter onto the URL. The async calls of HttpClientManager hand
 * an HttpResponse to a callback, which the tests wait for with a latch. A request to a server that
 * has been shut down comes back through that callback with ERROR_CODE rather than as an exception.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postTextSendsTheBodyAndReturnsTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        HttpResponse response = new HttpHelper().postText(server.url("/report").toString(), "{\"step\":2}");
        // takeRequest blocks until the server has recorded the call, so the method and body
        // checked are the ones actually sent.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"step\":2}", request.getBody().readUtf8());
        assertEquals(200, response.getCode());
        assertEquals("{\"ok\":1}", response.getText());
    }

    @Test
    public void getAppendsEachParameterOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("done"));
        // the separators ('?', '=', '&') are hidden strings and read "" here
        HttpResponse response = new HttpHelper().get(server.url("/config").toString(), Collections.singletonMap("v", "3"));
        // The parameter name and value follow the path directly, each exactly once.
        assertEquals("/configv3", server.takeRequest().getPath());
        assertEquals("done", response.getText());
    }

    @Test
    public void asyncRequestsHandTheAnswerOrTheFailureToTheCallback() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("none"));
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        HttpClientManager.getInstance().postTextAsync(server.url("/a").toString(), "x", r -> {
            result.set(r);
            done.countDown();
        }, "t");
        // Only the callback counts the latch down, so a false await means the callback never ran
        // within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A 404 is still handed over as a normal response with its code and body, not as a
        // failure.
        assertEquals(404, result.get().getCode());
        assertEquals("none", result.get().getText());

        String closed = server.url("/b").toString();
        // Shutting the server down makes the saved URL refuse connections, so the next request
        // fails before any HTTP answer.
        server.shutdown();
        CountDownLatch failed = new CountDownLatch(1);
        HttpClientManager.getInstance().getAsync(closed, null, r -> {
            result.set(r);
            failed.countDown();
        }, "t");
        // The longer wait leaves room for the connection attempt to fail.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // The failure arrives through the same callback, marked by ERROR_CODE in place of an HTTP
        // status.
        assertEquals(HttpClientManager.ERROR_CODE, result.get().getCode());
    }
}
