/*
 * Checks that LoginTipServiceImpl.register, with an auth code cached in VivoLoginManager, gives
 * the listener nothing at once, gives it the cached code exactly once after the main looper
 * advances two seconds, and leaves VivoLoginManager's callbacks empty; startedApp first starts the
 * SDK for this test's Application.
 */
package sdk.login.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.sdk.core.api.login.callback.listener.ResultListener;
import sdk.core.lib.app.entry.StateHolderTest;
import sdk.login.vivo.VivoLoginManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTipServiceImplTest {

    @Test
    public void registerHandsTheCachedAuthCodeAfterTwoSecondsOnce() {
        StateHolderTest.startedApp();
        final List<String> codes = new ArrayList<>();
        VivoLoginManager.getInstance().setAuthCode("channel-code");

        new LoginTipServiceImpl().register(new ResultListener() {
            @Override
            public void onResult(String code) {
                codes.add(code);
            }
        });
        assertTrue(codes.isEmpty());
        // Moves the main looper's clock forward two seconds and runs what became due, which is
        // when the delayed delivery happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, codes.size());
        assertEquals("channel-code", codes.get(0));
        assertTrue(VivoLoginManager.getInstance().callbacks.isEmpty());
    }
}
