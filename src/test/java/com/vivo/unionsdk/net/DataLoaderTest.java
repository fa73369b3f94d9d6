/*
 * Sends a DataLoader request to a local MockWebServer queued to answer {"code":200}. The test
 * checks that the callback gets a failure with code 0 and that the server never sees a request.
 */
package com.vivo.unionsdk.net;

import static com.vivo.unionsdk.UnionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.vivo.unionsdk.account.LaunchManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    @Test
    public void requestStopsBeforeTheServerWhileTheMethodNameIsHidden() throws Exception {
        LaunchManager.getInstance().setEnabledAndChannel(true, 1);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // AtomicReference because the failure may be delivered on a loader thread while waitFor
        // polls from the test thread.
        final AtomicReference<DataLoadError> error = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app-1");
        DataLoader.load(server.url("/report").toString(), params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
            }

            @Override
            public void onDataLoadFailed(DataLoadError loadError) {
                error.set(loadError);
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                return new DataResult();
            }
        });
        waitFor(() -> error.get() != null);
        assertEquals(0, error.get().getCode());
        // A request count of 0 shows the failure came before any HTTP call, so the queued response
        // is never used.
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }
}
