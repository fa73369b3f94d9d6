package app.crash.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Nothing in the app sets the crash SDK up; the client is called as the crash SDK calls it. */
@RunWith(RobolectricTestRunner.class)
public class CrashClientImplTest {

    @Test
    public void aGeneratedLogIsReportedAsAPageViewAndTheCallbackInfoIsNotFound() {
        CrashClientImpl client = new CrashClientImpl();
        File log = new File("crash.log");
        assertSame(log, client.onBeforeUploadLog(log));

        ShadowLog.clear();
        client.onLogGenerated(log, "java");
        List<String> umeng = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            umeng.add(item.msg);
        }
        assertEquals(List.of("onPageStart java", "onPageEnd java"), umeng);

        // The crash SDK's class is named by a hidden string, so its state is not found.
        assertNull(client.onGetCallbackInfo("", true));
    }
}
