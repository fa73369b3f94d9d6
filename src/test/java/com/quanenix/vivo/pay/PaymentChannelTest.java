/*
 * Checks PaymentChannel, the first channel PayAgent builds through MiroVan.initPaySdk, against a
 * recording union SDK client. It covers init registrations, login, pay results, missed orders,
 * role reports and a pay that waits for login. setUp makes MainActivity the current and resumed
 * activity for SdkManager and UnityPlayer, clears PayAgent and installs the recorder. It then
 * inits the pay SDK, stops the channel's scheduler and idles the main looper. Each test reads the
 * arguments of a recorded union call by method name, and tearDown closes the recorder and drops
 * the pay callback.
 */
package com.quanenix.vivo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vivo.unionsdk.UnionTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import app.init.SdkManager;
import app.log.LogManager;
import app.sdk.pay.manager.OrderStore;
import app.ui.dialog.PayAgent;
import app.ui.dialog.PayParams;
import app.util.MmkvStore;
import sdk.core.lib.app.entry.StateHolderTest;

import com.mirovan.MiroVan;
import com.o.oooo.pay.BasePay;
import com.unity3d.player.UnityPlayer;
import com.zf.wkcsf.vivo.MainActivity;
import com.vivo.unionsdk.UnionCallRecorder;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentChannelTest {
    private UnionCallRecorder union;
    private final List<PayParams> results = new ArrayList<>();
    /**
     * Agents passed to onInitPayAgentFinish, in order; a second init inside a test adds a second
     * entry.
     */
    private final List<BasePay> inited = new ArrayList<>();
    private Activity activity;
    private PaymentChannel channel;

    @Before
    public void setUp() throws Exception {
        StateHolderTest.startedApp();
        activity = Robolectric.buildActivity(MainActivity.class).create().start().get(); // the game's own Activity
        SdkManager.getShared().setActivity(activity);
        SdkManager.getShared().activityOnResume(activity);
        UnityPlayer.currentActivity = activity; // the engine's library holds MiroVan's natives
        PayAgent.agent = null;
        // The union SDK queues the calls until a client is loaded; a recording client takes them here.
        union = new UnionCallRecorder();
        MiroVan.setPayCallback(new PayAgent.PayChannelListener() {
            @Override
            public void onPayFinish(PayParams params) {
                results.add(params);
            }

            @Override
            public void onInitPayAgentFinish(BasePay agent) {
                inited.add(agent);
            }
        });
        MiroVan.initPaySdk();
        channel = (PaymentChannel) PayAgent.getAgent().channels.get(0);
        // The scheduler is stopped so its polling adds no union calls beyond those each test
        // causes.
        channel.scheduler.shutdownNow();
        // Idling runs init work posted to the main looper, so its union calls are recorded before
        // any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        union.close();
        MiroVan.setPayCallback(null);
        LogManager.getInstance().setEnabled(true);
    }

    /**
     * Returns the arguments the recorder kept for the named union method.
     */
    private Object[] argsOf(String method) {
        return union.argsOf(method);
    }

    @Test
    public void theAgentInitsTheChannelWhichRegistersLoginMissedOrdersAndExitWithTheUnionSdk() {
        assertSame(channel, inited.get(0));
        assertEquals(107, channel.getPayType());
        assertTrue(channel.isInited());
        // Login callbacks are registered on the game's activity. The callback is the second
        // argument, which the login tests take from here.
        assertSame(activity, argsOf("registerAccountCallback")[0]);
        assertNotNull(argsOf("registerOrderResultEventHandler")[1]);
        assertNotNull(argsOf("getChannelInfo")[0]);
        assertTrue(PayAgent.getAgent().isExitGame());
        assertNotNull(PayAgent.getAgent().exitCallback);
        // The channel's order callback joins the shared OrderStore listeners.
        assertTrue(OrderStore.getInstance().listeners.contains(channel.orderCallback));

        // The looper run lets the union exit call happen, and it receives the game's activity.
        PayAgent.getAgent().openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, argsOf("exit")[0]);
    }

    @Test
    public void onAnotherActivityThanTheGamesTheChannelOnlyLoadsItsFeeTable() {
        // A plain activity stands for a page other than the game's. With it current and resumed, a
        // fresh init builds a channel that makes no union calls.
        Activity adPage = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getShared().setActivity(adPage);
        SdkManager.getShared().activityOnResume(adPage);
        PayAgent.agent = null;
        // Calls recorded by setUp's init are dropped so the empty check below sees only this init.
        union.calls.clear();

        MiroVan.initPaySdk();

        BasePay plain = PayAgent.getAgent().channels.get(0);
        assertSame(plain, inited.get(1));
        assertTrue(plain.isInited());
        // Even on this path the channel loads its fee table and reports itself inited.
        assertNotNull(plain.mFeeInfo);
        assertTrue(union.calls.isEmpty());
        // No exit handling is set up when the current activity is not the game's.
        assertFalse(PayAgent.getAgent().isExitGame());
    }

    @Test
    public void loginKeepsTheTokenWhereMissedOrdersReadItAndAsksTheRealName() {
        VivoAccountCallback account = (VivoAccountCallback) argsOf("registerAccountCallback")[1];

        // Idling lets the work posted by the login finish before the checks.
        account.onVivoAccountLogin("open-1", "token-1", "code-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(channel.loggedIn);
        // The login token is what getMissOrderFromCache returns, and queryMissOrder passes it as
        // the first argument of queryOrderResult.
        assertEquals("token-1", channel.getMissOrderFromCache());
        assertSame(activity, argsOf("getRealNameInfo")[0]);
        channel.queryMissOrder();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", argsOf("queryOrderResult")[0]);

        // Cancelling the login shows a tip dialog, which the channel keeps in its dialog field.
        account.onVivoAccountLoginCancel();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertSame(channel.dialog, tip);
    }

    @Test
    public void aPayThatWaitedForLoginResumesOnceOnly() {
        VivoAccountCallback account = (VivoAccountCallback) argsOf("registerAccountCallback")[1];
        channel.payAfterLogin = true; // startPay found no token and asked for a login
        // The resumed pay stops at the order number whose hidden format reads empty.
        assertThrows(StringIndexOutOfBoundsException.class, () -> account.onVivoAccountLogin("open-1", "token-1", "code-1"));
        // The resumed pay throws and the flag is still false afterwards, so the channel clears it
        // before resuming; a second login won't resume the pay again.
        assertFalse(channel.payAfterLogin);
    }

    @Test
    public void aPaidResultEndsThePayAndReportsTheOrderCompleteOthersFail() {
        PayParams order = new PayParams();
        order.setState(600);
        // A payment in progress is set up by hand so the result callback has an order to finish.
        channel.currentPayment = order;
        channel.paying = true;

        // the vendor's answer, set to paid by this test
        channel.payCallback.onVivoPayResult(0, new OrderResultInfo.Builder().transNo("T-1").cpOrderNumber("C-1").build());
        shadowOf(Looper.getMainLooper()).idle();

        // Code 0 finishes the pay with error code 0 and clears paying. The trade number T-1, not
        // the order number C-1, is the one sent to reportOrderComplete.
        assertEquals(0, results.get(0).getErrorCode());
        assertTrue(!channel.paying);
        assertEquals(Arrays.asList("T-1"), argsOf("reportOrderComplete")[0]);

        // Other codes map onto the same order: -1 gives error 2 and -3 gives error 1. Each answer
        // adds one finished result, three in all.
        channel.payCallback.onVivoPayResult(-1, null);
        assertEquals(2, order.getErrorCode());
        channel.payCallback.onVivoPayResult(-3, null);
        assertEquals(1, order.getErrorCode());
        assertEquals(3, results.size());
    }

    @Test
    public void missedOrdersAreReportedCompleteByTradeNumber() {
        MissOrderEventHandler handler = (MissOrderEventHandler) argsOf("registerOrderResultEventHandler")[1];

        // The list holds a null entry and one order; only T-9 is reported, inside a list.
        handler.process(Arrays.asList(null, new OrderResultInfo.Builder().transNo("T-9").productPrice("600").build()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("T-9"), argsOf("reportOrderComplete")[0]);
    }

    @Test
    public void backInTheGameWhilePayingEndsThePayAndTheFirstResumeQueriesMissedOrders() throws Exception {
        PayParams order = new PayParams();
        channel.currentPayment = order;
        // paying is set with no real pay behind it, so the return to the game is what ends it.
        channel.paying = true;

        // A new activity coming to the front stands for the return. The pay finishes with -2
        // later, so the test waits for the result.
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> !results.isEmpty());
        assertEquals(-2, order.getErrorCode());

        // Five seconds of main-looper time let the delayed missed-order query run before its
        // recorded call is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        argsOf("queryOrderResult");
    }

    @Test
    public void thePayInfoOfTheEngineReportsTheRoleAndShortInfoIsIgnored() {
        // This input is too short, so it reports no role; only the next call reaches
        // reportRoleInfo.
        MiroVan.parsePayInfo("ab7cd");
        // the field separator is hidden (reads ""): each character is a field
        MiroVan.parsePayInfo("ab7cde23f9");
        shadowOf(Looper.getMainLooper()).idle();

        // From ab7cde23f9, character 0 becomes the role id a, character 1 the role name b and
        // character 2 the level 7.
        VivoRoleInfo role = (VivoRoleInfo) argsOf("reportRoleInfo")[0];
        assertEquals("a", role.getRoleId());
        assertEquals("7", role.getRoleLevel());
        assertEquals("b", role.getRoleName());
    }

    @Test
    public void payWithoutATokenStopsAtTheOrderNumberWhoseHiddenFormatReadsEmpty() {
        MmkvStore.putString("", "");
        HashMap<String, String> order = new HashMap<>();
        order.put(PayParams.KEY_STATE, "600");

        assertThrows(StringIndexOutOfBoundsException.class, () -> MiroVan.dispatchPayResult(order));
        assertTrue(channel.paying);
    }
}
