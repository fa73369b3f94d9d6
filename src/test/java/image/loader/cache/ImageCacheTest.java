/*
 * Checks ImageCache.getShared in two cases: bytes stored with writeToDisk under a key are read
 * back by loadImage and handed to the callback as a Bitmap on the main looper's thread, and a URL
 * that is not on disk and points at a local MockWebServer makes no request and no callback.
 * Recorder keeps each callback's result and thread. Because loading finishes off the test thread,
 * the tests wait or poll and then idle the main looper so that callbacks posted there run.
 */
package image.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    /**
     * Stores the Bitmap on success or the description on error in one list, so a test can assert
     * both that exactly one outcome arrived and which kind it was; thread holds the thread of the
     * latest callback.
     */
    private static class Recorder implements ImageCache.ImageCallback {
        final List<Object> results = new ArrayList<>();
        Thread thread;

        @Override
        public void onLoaded(String url, Bitmap bitmap) {
            thread = Thread.currentThread();
            results.add(bitmap);
        }

        @Override
        public void onError(String url, String description) {
            thread = Thread.currentThread();
            results.add(description);
        }
    }

    @Test
    public void cachedImageIsReadFromDiskAndHandedBackOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);

        ImageCache cache = ImageCache.getShared();
        cache.writeToDisk(app, "banner", png.toByteArray());
        Recorder recorder = new Recorder();
        cache.loadImage(app, "banner", recorder);
        // Polls at most 100 times with 20 ms sleeps, about two seconds, and stops as soon as a
        // result is in; each idle runs whatever the loader posted to the main looper.
        for (int i = 0; i < 100 && recorder.results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, recorder.results.size());
        // The cast throws ClassCastException if onError was called, since Recorder then holds the
        // description string.
        Bitmap loaded = (Bitmap) recorder.results.get(0);
        assertEquals(40, loaded.getWidth());
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void uncachedUrlIsNotFetchedWhileItsPathSeparatorIsHidden() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("x"));
        Recorder recorder = new Recorder();
        ImageCache.getShared().loadImage(RuntimeEnvironment.getApplication(), server.url("/ad.png").toString(), recorder);
        // A fixed wait gives any background fetch time to reach the server before its request
        // count is read.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.getRequestCount());
        assertTrue(recorder.results.isEmpty());
        server.shutdown();
    }
}
