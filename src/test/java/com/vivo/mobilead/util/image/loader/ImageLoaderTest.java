/*
 * Checks the image loader's two outcomes through a callback that stores each result and releases a
 * one-count latch. A URL already put into the page cache comes back as a file holding the stored
 * bytes. An uncached URL on a mock server, loaded twice while only one response is queued, and an
 * empty URL each end in an error. The failed URL must not be left in the primary cache.
 */
package com.vivo.mobilead.util.image.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Because the latch counts one, await returns after the first callback, and results.get(0) is
     * that first result. The copy-on-write list lets loader threads append while the test thread
     * reads.
     */
    private static class Recorder extends ImageLoadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Object> results = new CopyOnWriteArrayList<>();

        @Override
        public void onFile(String url, byte[] bytes, File file) {
            results.add(file);
            done.countDown();
        }

        @Override
        public void onError(VivoAdError error) {
            results.add(error);
            done.countDown();
        }

        Object await() throws InterruptedException {
            // If no result arrives within 15 seconds, the test fails here instead of blocking
            // forever.
            assertTrue(done.await(15, TimeUnit.SECONDS));
            return results.get(0);
        }
    }

    @Test
    public void aCachedImageIsHandedOverAsItsCacheFile() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:9/cached.gif";
        byte[] data = {7, 7, 7};
        // putPrimary stores the three bytes 7, 7, 7 under the URL, and the handed-over file must
        // contain exactly those bytes.
        PageCache.getInstance().putPrimary(url, new ByteArrayInputStream(data));

        Recorder recorder = new Recorder();
        ImageLoader.getInstance().load(url, recorder);

        File file = (File) recorder.await();
        // The loader hands back a File rather than bytes; its content is compared byte for byte
        // with what was cached.
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anUncachedImageWhoseDownloadFailsAndAnEmptyUrlReportErrors() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        MockWebServer server = new MockWebServer();
        // Port 0 lets the server pick a free loopback port; server.url then builds the address
        // with that port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("image"));
        try {
            Recorder first = new Recorder();
            Recorder second = new Recorder();
            String url = server.url("/fresh.png").toString();
            ImageLoader.getInstance().load(url, first);
            // Two loads of the same URL are started while only one response is queued, and both
            // callbacks must still receive an error.
            ImageLoader.getInstance().load(url, second);
            Recorder empty = new Recorder();
            ImageLoader.getInstance().load("", empty);

            assertTrue(first.await() instanceof VivoAdError);
            assertTrue(second.await() instanceof VivoAdError);
            assertTrue(empty.await() instanceof VivoAdError);
            // A failed download leaves no primary cache entry for its URL.
            assertEquals(false, PageCache.getInstance().containsPrimary(url));
        } finally {
            // The server is shut down in finally, so a failed assertion does not leave it running.
            server.shutdown();
        }
    }
}
