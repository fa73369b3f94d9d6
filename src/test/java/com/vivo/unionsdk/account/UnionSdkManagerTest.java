/*
 * Checks exitGame after the SDK is initialised with app type 1 and nothing else connected. The
 * exit callback's confirm must run once the main looper idles.
 */
package com.vivo.unionsdk.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkManagerTest {
    private Activity activity;

    /**
     * This runs before each test: it creates a fresh activity and initialises the SDK on the
     * application context with app id app-1 and app type 1.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setAppType(1);
        UnionSdkManager.getInstance().initSdk(RuntimeEnvironment.getApplication(), "app-1", false, config);
    }

    @Test
    public void exitWithoutAVendorLinkConfirmsAtOnce() {
        final boolean[] confirmed = {false};
        UnionSdkManager.getInstance().exitGame(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                confirmed[0] = true;
            }
        });
        // Idling lets any posted confirm reach the callback. onExitCancel records nothing, so only
        // the confirm can set the flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }
}
