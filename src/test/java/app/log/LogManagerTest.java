/*
 * Checks LogUtils output as captured by ShadowLog. A 7000-character message logged at debug level
 * is split into entries whose first holds 3000 characters, and the entries joined give back the
 * message. With logging turned off on the LogManager singleton, only tags passed to logAll still
 * reach the log.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.util.LogUtils;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void longMessagesGoToLogcatInChunks() {
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            // Cycles a to z so a wrong split point or a swapped order would show in the joined
            // text.
            msg.append((char) ('a' + i % 26));
        }
        LogUtils.logDebug("Chunks", msg.toString());

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Chunks");
        assertEquals(2, items.size());
        assertEquals(3000, items.get(0).msg.length());
        assertEquals(msg.toString(), items.get(0).msg + items.get(1).msg);
        assertEquals(Log.DEBUG, items.get(0).type);
    }

    @Test
    public void disabledLoggingKeepsOnlyAllowedTags() {
        LogManager manager = LogManager.getInstance();
        manager.setEnabled(false);
        try {
            LogUtils.logAll(Collections.singletonList("Allowed"));
            LogUtils.logVerbose("Hidden", "dropped");
            LogUtils.logVerbose("Allowed", "kept");
            assertEquals(0, ShadowLog.getLogsForTag("Hidden").size());
            assertEquals("kept", ShadowLog.getLogsForTag("Allowed").get(0).msg);
        } finally {
            // The manager is a singleton, so logging is turned back on even when an assertion
            // fails; otherwise later tests would lose their output.
            manager.setEnabled(true);
        }
    }
}
