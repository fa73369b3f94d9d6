/*
 * Checks DnsCacheManager, the dispatcher of an HttpDnsManager, as a store keyed by host. A second
 * put for a host replaces the first, and unknown or empty hosts read null. The manager is started
 * by hand, as in HttpDnsManagerTest: init throws, dnsStore is set by reflection, then InitTask
 * runs directly.
 */
package com.vivo.httpdns.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.vivo.httpdns.resolve.HttpDnsManager;
import com.vivo.httpdns.util.ProcessInfoHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DnsCacheManagerTest {

    @Test
    public void entriesAreKeptByHost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HttpDnsManager manager = new HttpDnsManager();
        // init is expected to throw here; the catch lets the start continue by hand.
        try {
            manager.init(app, null);
        } catch (StringIndexOutOfBoundsException expected) {
            // HttpDnsLog.init's hidden package separator reads ""
        }
        // dnsStore is private, so reflection sets it to a ProcessInfoHelper before InitTask runs.
        Field dnsStore = HttpDnsManager.class.getDeclaredField("dnsStore");
        dnsStore.setAccessible(true);
        dnsStore.set(manager, new ProcessInfoHelper(app));
        // Runs the start step synchronously on the test thread, with an empty string and an empty
        // argument array.
        new HttpDnsManager.InitTask(manager, "", new Object[0], app).run();
        DnsCacheManager cache = manager.getDispatcher();

        DnsRecord record = DnsRecord.create("ads.example", new String[]{"10.0.0.8"});
        cache.putEntry("ads.example", record);
        DnsRecord newer = DnsRecord.create("ads.example", new String[]{"10.0.0.9"});
        cache.putEntry("ads.example", newer);
        // Waits 300 ms before reading, in case the puts complete off this thread.
        Thread.sleep(300);

        assertSame(newer, cache.getEntry("ads.example"));
        assertArrayEquals(new String[]{"10.0.0.9"}, cache.getEntry("ads.example").getIps());
        assertNull(cache.getEntry("other.example"));
        assertNull(cache.getEntry(""));
    }
}
