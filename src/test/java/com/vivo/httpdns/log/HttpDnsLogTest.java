/*
 * Checks both HttpDnsLog outputs. The static error, info and warn calls reach logcat at the
 * matching level, as seen through Robolectric's ShadowLog. A FileLogger queues entries, including
 * an exception's class and message, and writes them to its file after flushLogs. The logged helper
 * scans every captured entry for a level and a substring.
 */
package com.vivo.httpdns.log;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsLogTest {

    /**
     * Matches on level and a substring of the message, ignoring the tag.
     */
    private static boolean logged(int level, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == level && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void levelsGoToLogcat() {
        HttpDnsLog.error("T", "lookup failed");
        HttpDnsLog.info("T", "lookup done");
        HttpDnsLog.warn("T", "server shift");

        assertTrue(logged(Log.ERROR, "lookup failed"));
        assertTrue(logged(Log.INFO, "lookup done"));
        assertTrue(logged(Log.WARN, "server shift"));
    }

    @Test
    public void fileLoggerWritesQueuedEntriesOnFlush() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "httpdns.log");
        FileLogger logger = new FileLogger(file, "main");

        logger.logInfo("T", "query sent", null);
        logger.logError("T", "query failed", new IllegalStateException("timeout"));
        // The loop below polls the file because the write may finish after flushLogs returns.
        logger.flushLogs();

        String text = "";
        // Polls every 20 ms, for up to 100 tries (about 2 s), until the exception text appears,
        // since that entry was queued last; a missing file counts as empty.
        for (int i = 0; i < 100 && !text.contains("timeout"); i++) {
            Thread.sleep(20);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text.contains("query sent"));
        assertTrue(text.contains("query failed"));
        // The exception shows in Throwable's usual "class: message" form, which contains
        // "IllegalStateException: timeout".
        assertTrue(text.contains("IllegalStateException: timeout"));
    }
}
