/*
 * Checks authentication when the check cannot be completed in place. authenticate, given a client
 * id and a key, starts UiHostActivity without calling back. Building the host with the tips screen
 * then delivers failure code 107 to the same callback.
 */
package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.sdkplugin.dialog.PayTipsController;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.ui.UiHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    @Test
    public void checkJumpsToTheSdkPageAndTheTipsScreenReportsItsFailureCode() {
        // failure stays 0 until verifyFailed runs, so the first check shows that no failure was
        // reported early.
        final int[] failure = {0};
        AuthenticCallback callback = new AuthenticCallback() {
            @Override
            public void verifyOk() {
            }

            @Override
            public void verifyFailed(int code) {
                failure[0] = code;
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The client id is set on the shared singleton before authenticate runs, as part of the
        // state this path is tested under.
        AuthManager.getInstance().setClientId("client-1");
        AuthManager.getInstance().authenticate(callback, activity, "auth-key");
        // The parameter check passes (its messages are hidden and read ""); the vendor app lacks the ability: jump.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next started activity is the host activity, not a callback.
        assertEquals(UiHostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, failure[0]);

        // Building and setting up the host with PayTipsController and an empty map is what
        // delivers the failure code.
        Robolectric.buildActivity(UiHostActivity.class, UiHostActivity.newIntent(activity, activity.getPackageName(),
                PayTipsController.class, new HashMap<String, String>())).setup();
        assertEquals(107, failure[0]);
        // Advancing the looper two seconds lets work the tips screen posted run before the test
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
