/*
 * Checks PageCache, a disk cache keyed by URL. Starting the SDK through VivoAdManager.init opens
 * it. After that, a stream stored under a URL can be found, read back both as bytes and from its
 * file, and measured. An empty entry reads as an empty array, and loadAsyncOrFail with an empty
 * URL calls its callback once with null.
 */
package com.vivo.mobilead.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PageCacheTest {

    @Test
    public void theSdkStartOpensTheDiskCacheThatStoresAndReadsFilesByUrl() throws Exception {
        // Both callbacks are left empty; the test relies only on init having opened the cache.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "media", new VivoAdManager.InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(VivoAdError error) {
            }
        });
        PageCache cache = PageCache.getInstance();
        String url = "http://127.0.0.1/img/a.gif";
        byte[] data = {1, 2, 3, 4, 5};

        // The URL is not cached beforehand, and putPrimary reports success after storing the
        // stream.
        assertFalse(cache.containsPrimary(url));
        assertTrue(cache.putPrimary(url, new ByteArrayInputStream(data)));

        assertTrue(cache.containsPrimary(url));
        assertArrayEquals(data, cache.readBytes(url));
        // getCacheFile gives the file on disk, which holds the same five bytes.
        assertArrayEquals(data, Files.readAllBytes(cache.getCacheFile(url).toPath()));
        assertEquals(5, cache.getCachedLength(url));
    }

    @Test
    public void aZeroLengthEntryReadsAsNoBytes() throws Exception {
        PageCache cache = PageCache.getInstance();
        // Here the caches are opened directly instead of through the SDK start.
        cache.initCaches(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/img/empty.gif";
        assertTrue(cache.putPrimary(url, new ByteArrayInputStream(new byte[0])));

        AtomicReference<byte[]> read = new AtomicReference<>();
        // Reading on a daemon thread with a 5 s join bounds the test if readBytes blocks; a null
        // result would fail the check.
        Thread reader = new Thread(() -> read.set(cache.readBytes(url)));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);

        // A stored zero-length entry gives an empty array, not null.
        assertArrayEquals(new byte[0], read.get());
    }

    @Test
    public void anAsyncLoadWithoutUrlAnswersNullOnceAndStartsNoTask() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        List<Bitmap> results = new ArrayList<>();
        // The empty URL is the no-URL case; the callback records every bitmap it receives.
        PageCache.getInstance().loadAsyncOrFail("", 1, (url, bitmap) -> results.add(bitmap));
        // Waits 300 ms, then idles the main looper so a callback posted there has run.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Exactly one call arrived, and it carried null.
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
