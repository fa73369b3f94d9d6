/*
 * Drives LocalSdkApi under Robolectric against a freshly set-up plain Activity. Each test makes an
 * SDK call, then plays the Android side itself: it clicks a dialog button, builds the started
 * activity or idles the main looper. It then checks what reached the game's callback. setUp
 * initialises the SDK and drains the main looper before any test runs. LoginManager, LaunchManager
 * and PayManager are reached through getInstance and are never reset here, so state one test
 * leaves in them is still there for the next.
 */
package com.vivo.unionsdk.client.base;

import static com.vivo.unionsdk.UnionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.vivo.unionsdk.account.LaunchManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.ui.UiHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LocalSdkApiTest {
    private LocalSdkApi client;
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs and started
        // intents have a live window and shadow to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        client = new LocalSdkApi();
        client.initSdk(RuntimeEnvironment.getApplication(), "app-1", new HashMap<String, String>(), () -> { }, null);
        // Drains the main looper so work that initSdk posts runs before the test's own call;
        // otherwise the first idle inside a test would also run init's leftovers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogConfirmTellsTheGame() {
        // A one-element array lets the anonymous callback write a result the test can read, since
        // captured locals must be effectively final.
        final boolean[] confirmed = new boolean[1];
        client.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                confirmed[0] = true;
            }
        });
        // Relies on exit having shown an AlertDialog by the time it returns; getLatestDialog gives
        // the most recently shown one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect may be posted to the main looper, so the looper is drained before the
        // flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void webLoginPageOpensInTheHostActivity() {
        // A loopback address on port 9 is used; the test checks only where the URL is routed, not
        // what the page holds.
        LoginManager.getInstance().openUrlInClient(activity, "http://127.0.0.1:9/login", 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UiHostActivity.class.getName(), intent.getComponent().getClassName());
        // Building the host from the captured intent shows the intent alone lets UiHostActivity
        // pick WebDialog as its page and stay open.
        UiHostActivity host = Robolectric.buildActivity(UiHostActivity.class, intent).setup().get();
        assertTrue(host.getPage() instanceof WebDialog);
        assertFalse(host.isFinishing());
    }

    @Test
    public void realNameQueryWaitsForPrivacyThenFailsWithoutServerAddress() throws Exception {
        // An AtomicInteger keeps the count visible across threads, since the failure may be
        // reported off the test thread while waitFor polls.
        final AtomicInteger failures = new AtomicInteger();
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
            }

            @Override
            public void onGetRealNameInfoFailed() {
                failures.incrementAndGet();
            }
        };
        client.getRealNameInfo(activity, callback);
        // The condition is never met, so this only lets time pass before checking that no failure
        // arrived while privacy was not agreed.
        waitFor(() -> false);
        assertEquals(0, failures.get());

        // After onPrivacyAgreed a second query does reach a failure; a count of exactly 1, not 2,
        // shows the first query was dropped rather than held and replayed.
        client.onPrivacyAgreed(activity);
        assertTrue(LaunchManager.getInstance().isEnabled());
        client.getRealNameInfo(activity, callback);
        waitFor(() -> failures.get() > 0);
        assertEquals(1, failures.get());
    }

    @Test
    public void webPayAnswersUnpaidWhenThePayPageClosesAndTheResultThePageReported() {
        // The arrays hold only the last code and info reported, so the second payment's answer
        // overwrites the first's.
        final OrderResultInfo[] result = new OrderResultInfo[1];
        final int[] code = {0};
        VivoPayCallback callback = (resultCode, info) -> {
            code[0] = resultCode;
            result[0] = info;
        };
        VivoPayInfo order = new VivoPayInfo.Builder().setCpOrderNo("cp-1").setOrderAmount("600").setAppId("app-1").build();
        client.payV2(activity, order, callback);
        assertTrue(PayManager.getInstance().isPaying());
        // The pay page (its window type is read under the hidden name "") closes without a result.
        HashMap<String, String> page = new HashMap<>();
        page.put("", "1");
        // Running the host through setup, pause, stop and destroy with no result set is what makes
        // the pay flow answer -1 while keeping the order's cp number in the info.
        Robolectric.buildActivity(UiHostActivity.class, UiHostActivity.newIntent(activity, activity.getPackageName(),
                WebDialog.class, page)).setup().pause().stop().destroy();
        assertEquals(-1, code[0]);
        assertEquals("cp-1", result[0].getCpOrderNumber());

        // A second payment: the result is stored on PayManager first and finishPay then delivers
        // it, giving code 0 and the transaction number set here.
        client.payV2(activity, order, callback);
        PayManager.getInstance().setOrderResult(0, "cp-1", "trans-1");
        PayManager.getInstance().finishPay(activity);
        assertEquals(0, code[0]);
        assertEquals("trans-1", result[0].getTransNo());
    }
}
