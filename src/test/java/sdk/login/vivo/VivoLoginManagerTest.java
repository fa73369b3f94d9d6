/*
 * Checks that registerLogin passes the vendor's registerAccountCallback the given Activity and a
 * callback that sends each login, cancel and logout first to the listener given to registerLogin
 * and then to the manager's listener field. UnionCallRecorder records the vendor call; the test
 * fires the recorded callback by hand, and both recorder callbacks append to one list whose order
 * shows the dispatch order. tearDown closes the recorder and clears the singleton's listener so
 * neither reaches other tests.
 */
package sdk.login.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.UnionCallRecorder;
import com.vivo.unionsdk.open.VivoAccountCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoLoginManagerTest {
    /**
     * Shared by both recorder callbacks so the assertion sees one interleaved sequence.
     */
    private final List<String> events = new ArrayList<>();
    private UnionCallRecorder union;

    /**
     * The who prefix tells the manager's listener and the given listener apart in events.
     */
    private VivoAccountCallback recorder(final String who) {
        return new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String authCode) {
                events.add(who + " login " + openId + "/" + authToken + "/" + authCode);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                events.add(who + " logout " + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add(who + " cancel");
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        // A new recorder for each test, closed again in tearDown.
        union = new UnionCallRecorder();
    }

    @After
    public void tearDown() throws Exception {
        union.close();
        VivoLoginManager.getInstance().listener = null;
    }

    @Test
    public void loginCancelAndLogoutOfTheVendorReachTheGivenAndTheManagersListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoLoginManager.getInstance().listener = recorder("manager");

        VivoLoginManager.getInstance().registerLogin(activity, recorder("pay"));
        // Runs anything registerLogin posted to the main looper before the recorded call is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, union.argsOf("registerAccountCallback")[0]);
        // The second argument is the callback handed to the vendor; calling its methods stands in
        // for the vendor reporting account events.
        VivoAccountCallback vendor = (VivoAccountCallback) union.argsOf("registerAccountCallback")[1];
        vendor.onVivoAccountLogin("open-1", "token-1", "code-1");
        vendor.onVivoAccountLoginCancel();
        vendor.onVivoAccountLogout(3);

        // For each event the given listener is called before the manager's listener.
        assertEquals("[pay login open-1/token-1/code-1, manager login open-1/token-1/code-1, pay cancel, manager cancel, "
                + "pay logout 3, manager logout 3]", events.toString());
    }
}
