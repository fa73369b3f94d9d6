/*
 * Links the SDK to the vendor app's game service through PluginConnection, with a
 * GameServiceStandIn registered as the service that Robolectric's bind shadow returns.
 * connectAndLogin initialises LaunchManager, UnionSdkManager and PluginManager and registers an
 * account callback. It then starts the connection and, after the bind result arrives, routes a
 * jump command through CommandClient so the service's login reaches that callback. Other tests use
 * reflection on private fields, either to install a connection inside a SessionManager or to drive
 * its ServiceConnection by hand. The last test checks that a session with no service to bind falls
 * back.
 */
package com.vivo.unionsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.vivo.plugin.aidl.GameServiceStandIn;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.account.ConfigReporter;
import com.vivo.unionsdk.account.LaunchManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh config for each init, with app type 1 and privacy already marked as passed.
     */
    private VivoConfigInfo config() {
        VivoConfigInfo config = new VivoConfigInfo();
        config.setAppType(1);
        config.setPassPrivacy(true);
        return config;
    }

    /**
     * Returns the open id and auth token the account callback receives, or nulls if no login
     * arrives; the vendor version is the only input the two login tests vary.
     */
    private String[] connectAndLogin(int vendorVersion) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchManager.getInstance().setEnabledAndChannel(true, 1);
        UnionSdkManager.getInstance().initSdk(app, "app-1", false, config());
        PluginManager.getInstance().init(app);
        final String[] login = new String[2];
        UnionSdkManager.getInstance().addAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                login[0] = openId;
                login[1] = authToken;
            }

            @Override
            public void onVivoAccountLogout(int requestCode) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        // The service instance is kept so the test can read which package registered with it after
        // the bind.
        GameServiceStandIn vendor = new GameServiceStandIn();
        // The vendor service's names are hidden strings and read "".
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), vendor);
        // -1 marks that no result has arrived yet; the bind result must set it to 0 within the 200
        // ms the looper is advanced.
        final int[] result = {-1};
        PluginConnection connection = new PluginConnection(app, "app-1", 1, vendorVersion, r -> result[0] = r);
        connection.start();
        // idleFor advances the looper's clock by 200 ms, running delayed tasks that fall inside
        // that window, such as the bind completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, result[0]);
        assertEquals(app.getPackageName(), vendor.getRegisteredPackage());

        // CommandClient needs init and this connection as its invoker before sendCommandToServer;
        // the jump then goes to the service, and the login arrives through the callback registered
        // above.
        CommandClient.getInstance().init(app);
        CommandClient.getInstance().onInvokerChanged(connection);
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new JumpCommand(activity, 2, null));
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void vendorLinkBindsTheServiceAndItsLoginReachesTheGame() {
        // The two login tests differ only in the vendor version, 500 here and 700 below, and both
        // expect GameServiceStandIn's account constants.
        String[] login = connectAndLogin(500);
        assertEquals(GameServiceStandIn.ACCOUNT_OPEN_ID, login[0]);
        assertEquals(GameServiceStandIn.ACCOUNT_TOKEN, login[1]);
    }

    @Test
    public void newerVendorAppAnswersThroughTheCommandDispatch() {
        String[] login = connectAndLogin(700);
        assertEquals(GameServiceStandIn.ACCOUNT_OPEN_ID, login[0]);
        assertEquals(GameServiceStandIn.ACCOUNT_TOKEN, login[1]);
    }

    @Test
    public void theVendorAppConfirmsTheExitAndAnswersTheRealNameOfItsUnverifiedAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchManager.getInstance().setEnabledAndChannel(true, 1);
        UnionSdkManager manager = UnionSdkManager.getInstance();
        manager.initSdk(app, "app-1", false, config());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new GameServiceStandIn());
        // The vendor app's package name is hidden, so the SDK's session never links it by itself: the test does.
        Field controller = UnionSdkManager.class.getDeclaredField("sdkController");
        controller.setAccessible(true);
        SessionManager session = (SessionManager) controller.get(manager);
        Field worker = SessionManager.class.getDeclaredField("worker");
        worker.setAccessible(true);
        // The session itself is passed as the connection's result listener, so bind results reach
        // it as they would for a link the session made.
        PluginConnection link = new PluginConnection(app, "app-1", 1, 700, session);
        worker.set(session, link);
        link.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Slot 0 gets the exit confirmation, slots 1 and 2 get the real-name flag and age, or slot
        // 1 gets "failed"; "[exit, false, 0]" means exit was confirmed and an unverified account
        // of age 0 was reported.
        final Object[] answers = new Object[3];
        manager.exitGame(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                answers[0] = "exit";
            }
        });
        manager.queryRealName(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                answers[1] = isRealName;
                answers[2] = age;
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers[1] = "failed";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The session is told there is no service app before the assertion, so the link is ended
        // even when the assertion fails.
        session.onResult(FallbackSession.RESULT_NO_SERVICE_APP); // the link ends: later tests have no vendor app

        assertEquals("[exit, false, 0]", Arrays.toString(answers));
    }

    @Test
    public void aCommandSentWhileTheServiceIsAwayGoesOnceItIsBackAndNotAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> sent = new ArrayList<>();
        // The overridden doCommand records only the key of each command the service receives, in
        // arrival order.
        GameServiceStandIn vendor = new GameServiceStandIn() {
            @Override
            public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) {
                sent.add(commandKey);
            }
        };
        ComponentName name = new ComponentName("", "");
        shadowOf(app).setComponentNameAndServiceForBindService(name, vendor);
        PluginConnection connection = new PluginConnection(app, "app-1", 1, 700, r -> { });
        connection.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CommandClient.getInstance().init(app);
        CommandClient.getInstance().onInvokerChanged(connection);
        // The private serviceConnection is read so the test can send disconnect and connect events
        // itself.
        Field field = PluginConnection.class.getDeclaredField("serviceConnection");
        field.setAccessible(true);
        ServiceConnection link = (ServiceConnection) field.get(connection);

        // After the disconnect the jump is still sent; the expected list has ClientReconnectRemote
        // ahead of Jump, so the command goes out once the link is back, and only once.
        link.onServiceDisconnected(name);
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new JumpCommand(activity, 2, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ClientReconnectRemote", "Jump"), sent);

        // A second disconnect and a reconnect add only another ClientReconnectRemote, so the jump
        // already sent is not replayed.
        link.onServiceDisconnected(name);
        link.onServiceConnected(name, vendor);
        assertEquals(List.of("ClientReconnectRemote", "Jump", "ClientReconnectRemote"), sent);
    }

    @Test
    public void withoutTheVendorAppTheSessionFallsBack() {
        // ConfigReporter gets the config first; with no matching service the started session ends,
        // after the looper drains, in RESULT_NO_SERVICE_APP with no worker.
        ConfigReporter.getInstance().init(app, "app-1", config());
        SessionManager session = new SessionManager(app, "app-1", 1);
        session.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FallbackSession.RESULT_NO_SERVICE_APP, session.getState());
        assertNull(session.getWorker());
    }
}
