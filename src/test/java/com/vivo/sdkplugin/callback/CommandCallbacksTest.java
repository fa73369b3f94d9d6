/*
 * Checks that server commands received by CommandClient answer a request that UnionSdkManager sent
 * earlier, through the lambda registered with that request. Each test initialises the client,
 * sends a request whose lambda stores what it receives, then feeds a command code with a JSON body
 * and reads the stored value.
 */
package com.vivo.sdkplugin.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandCallbacksTest {

    @Test
    public void payResultCommandAnswersThePendingRequest() {
        // One-element arrays let the lambdas write results, since captured locals must be
        // effectively final. The starting value -1 marks that no answer has come yet.
        final int[] result = {-1};
        CommandClient.getInstance().init(RuntimeEnvironment.getApplication());
        UnionSdkManager.getInstance().sendLoginCommand(new RequestParams(), r -> result[0] = r, "com.zf.wkcsf.vivo");
        // The parameter names are hidden strings and read "".
        CommandClient.getInstance().onReceiveServerCommand(50202, "{\"\":\"7\"}", true);
        // The numeric string "7" arrives as the integer 7.
        assertEquals(7, result[0]);
        CommandClient.getInstance().onReceiveServerCommand(50202, "{\"\":\"x\"}", true);
        // A non-numeric value calls the same callback again and yields 104.
        assertEquals(104, result[0]);
    }

    @Test
    public void payInfoCommandHandsBackTheOrderOnlyWithTheExpectedStatus() {
        final VivoPayInfo[] info = new VivoPayInfo[1];
        final int[] answers = {0};
        CommandClient.getInstance().init(RuntimeEnvironment.getApplication());
        UnionSdkManager.getInstance().sendPayInfoCommand(new PayRequest(), p -> {
            info[0] = p;
            answers[0]++;
        }, "com.zf.wkcsf.vivo");
        // Status and fields share the hidden name "": an order is built when the status reads as expected ("").
        CommandClient.getInstance().onReceiveServerCommand(50203, "{\"\":\"\"}", true);
        // With the expected status, the callback receives an order whose cp order number is the
        // empty string.
        assertEquals("", info[0].getCpOrderNo());
        CommandClient.getInstance().onReceiveServerCommand(50203, "{\"\":\"failed\"}", true);
        // The failed status still calls back, making two answers, but this time it passes null
        // info.
        assertEquals(2, answers[0]);
        assertNull(info[0]);
    }
}
