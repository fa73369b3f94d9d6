/*
 * Covers VivoUnionSDK before its dynamic client exists. init throws a RuntimeException.
 * getChannelInfo called before any client loads gets no answer until SdkClientLoader's request
 * completes, and is then answered through the built-in LocalSdkApi.
 */
package com.vivo.unionsdk.open;

import static com.vivo.unionsdk.UnionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.client.ClientReadyCallback;
import com.vivo.unionsdk.client.SdkClientLoader;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.client.base.LocalSdkApi;
import com.vivo.unionsdk.client.base.SdkApiDelegate;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initStopsAtTheClientInterfaceCheckWhileTheExpectedNamesAreHidden() {
        assertThrows(RuntimeException.class, () -> VivoUnionSDK.init(app, "app-1", false));
    }

    @Test
    public void callsMadeBeforeTheClientLoadsAreReplayedOnTheBuiltInClient() throws Exception {
        // Channel and state are stored in ConfigProvider first, so whichever client answers later
        // has channel-7 to report.
        ConfigProvider.getInstance(app).setChannel("channel-7");
        ConfigProvider.getInstance(app).setChannelState(1);
        final String[] channel = new String[1];
        VivoUnionSDK.getChannelInfo(info -> channel[0] = info);
        // Still null because no client has loaded, so the call must be held rather than answered
        // at once.
        assertNull(channel[0]);

        SdkClientManager manager = SdkClientManager.getInstance();
        RemoteConfigManager.getInstance().init(app);
        SdkClientLoader loader = new SdkClientLoader();
        // The ClientReadyCallback carries the manager, loader, a fresh StabilityRecord, the
        // current time and a new config, linking the load's outcome back to SdkClientManager.
        loader.requestClient(app, new ClientReadyCallback(manager, loader, new StabilityRecorder.StabilityRecord(),
                System.currentTimeMillis(), app, "app-1", new VivoConfigInfo()), 1);
        waitFor(() -> channel[0] != null);

        // After loading, the manager's dynamic client is an SdkApiDelegate and the loader's
        // degrade client is LocalSdkApi, and the held channel call has been answered with
        // channel-7.
        assertTrue(SdkClientManager.getDynamicClient(manager) instanceof SdkApiDelegate);
        assertTrue(loader.getDegradeClient() instanceof LocalSdkApi);
        assertEquals("channel-7", channel[0]);
    }
}
