/*
 * Checks MiroVan, which links the engine's pay calls to PayAgent. An order map becomes a PayParams
 * request for the listener, and an order that no channel takes finishes with error -2 to the pay
 * callback and the engine. Cancel reaches both listeners with error -1, and openUserCenter makes
 * the union SDK log in on the current game activity. setUp starts the app, clears the PayAgent
 * singleton and records every listener call, while tearDown removes both listeners and re-enables
 * logging.
 */
package com.mirovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.init.SdkManager;
import app.log.LogManager;
import app.ui.dialog.PayAgent;
import app.ui.dialog.PayParams;
import sdk.core.lib.app.entry.StateHolderTest;

import com.o.oooo.pay.BasePay;
import com.quanenix.vivo.pay.PaymentChannel;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.UnionCallRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiroVanTest {
    private final List<PayParams> requests = new ArrayList<>();
    private final List<PayParams> results = new ArrayList<>();
    private int cancels;

    @Before
    public void setUp() {
        StateHolderTest.startedApp();
        Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = null; // the engine's library holds MiroVan's natives
        // The agent singleton is cleared so each test's initPaySdk starts without one.
        PayAgent.agent = null;
        // The listener sees requests and cancels, while the channel callback below sees finished
        // pays.
        MiroVan.setPayListener(new PayAgent.PayOrderCallback() {
            @Override
            public void onPayRequest(PayParams params) {
                requests.add(params);
            }

            @Override
            public void onPayCancel() {
                cancels++;
            }
        });
        MiroVan.setPayCallback(new PayAgent.PayChannelListener() {
            @Override
            public void onPayFinish(PayParams params) {
                results.add(params);
            }

            @Override
            public void onInitPayAgentFinish(BasePay agent) {
            }
        });
    }

    @After
    public void tearDown() {
        MiroVan.setPayListener(null);
        MiroVan.setPayCallback(null);
        // LogManager is shared state, so it is left enabled for whichever test runs next.
        LogManager.getInstance().setEnabled(true);
    }

    @Test
    public void anOrderOfTheEngineReachesTheAgentAndItsResultGoesBackToTheEngine() {
        MiroVan.initPaySdk();
        ((PaymentChannel) PayAgent.getAgent().channels.get(0)).scheduler.shutdownNow(); // its login polling
        // With the channel list emptied, the order reaches no channel.
        PayAgent.getAgent().channels.clear();
        HashMap<String, String> order = new HashMap<>();
        order.put(PayParams.KEY_PAY_ID, "gem_60");
        // The state arrives as text and appears on the request as the int 600.
        order.put(PayParams.KEY_STATE, "600");

        MiroVan.dispatchPayResult(order);

        assertEquals(1, requests.size());
        assertEquals(600, requests.get(0).getState());
        // no channel takes the order: it ends unpaid, to the listener and the engine's native
        assertEquals(1, results.size());
        assertEquals(-2, results.get(0).getErrorCode());
        // The engine side is checked through its log, which must hold both the native call's line
        // and the pay id.
        assertTrue(engineLog().contains("sIyuItEbnHSXXIQHAQsD"));
        assertTrue(engineLog().contains("gem_60"));
    }

    @Test
    public void cancelTellsBothListenersAndEndsThePayWithMinusOne() {
        // No pay is running here, yet cancel still reaches the listener once and finishes one
        // result with -1.
        MiroVan.cancelPay();

        assertEquals(1, cancels);
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getErrorCode());
    }

    @Test
    public void theUserCentreIsTheGameServiceAccountPageOpenedOnTheGamesActivity() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getShared().setActivity(game);
        SdkManager.getShared().activityOnResume(game);
        // The recorder takes the union SDK's calls so their arguments can be read back. It is
        // closed in finally so that a failed assertion still closes it.
        UnionCallRecorder union = new UnionCallRecorder();
        try {
            MiroVan.openUserCenter();
            // The first argument of the recorded login call is the activity set and resumed on
            // SdkManager above.
            assertSame(game, union.argsOf("login")[0]);
        } finally {
            union.close();
        }
    }

    /**
     * Every GameEngine line is joined with a newline, so contains can match a piece of any line.
     */
    private static String engineLog() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
