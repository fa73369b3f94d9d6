/*
 * Tests the SocialBridge static calls for sign-in, sharing, user info and requests. The setup
 * builds a SettingsActivity, makes it the engine player's current activity, starts SocialManager
 * on it and replaces its agent list with one AccountAgent of type 1. As a result, calls with type
 * 1 reach that agent and type 2 finds none. The results the agent returns are forwarded to the
 * engine, and the test sees them as log lines under the GameEngine tag once the main looper is
 * idle.
 */
package com.torletor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvarex.SettingsActivity;
import com.o.social.agent.SocialManager;
import com.platform.social.SocialPlatform;
import com.unity3d.player.UnityPlayer;

import net.sdk.callback.ConfigCallback;
import net.sdk.callback.ConfigData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SocialBridgeTest {

    /** A sign-in agent as the game ships them (loaded by name), answering with a fixed account. */
    public static class AccountAgent extends SocialPlatform {
        /**
         * Starts false; login sets it, logout clears it, and both isLogined and getLoginResult
         * read it.
         */
        boolean loggedIn;

        /**
         * Builds a new ConfigData on each call, with app id app-1 and a single openid value, so
         * every callback carries the same account.
         */
        private ConfigData account() {
            HashMap<String, String> values = new HashMap<>();
            values.put("openid", "user-1");
            return new ConfigData("app-1", values);
        }

        @Override public void logout() { loggedIn = false; }
        @Override public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) { }
        /**
         * Type 1 is the number the bridge calls below pass in order to select this agent.
         */
        @Override public int getType() { return 1; }
        /**
         * Each callback method answers straight away, on the caller's thread, with the fixed
         * account.
         */
        @Override public void share(HashMap<String, String> data, ConfigCallback listener) { listener.onResult(account()); }
        @Override public boolean isLogined() { return loggedIn; }
        @Override public void login(ConfigCallback listener) { loggedIn = true; listener.onResult(account()); }
        /**
         * Returns null when signed out, which is what getLoginResult2 is expected to give after
         * logout.
         */
        @Override public ConfigData getLoginResult() { return loggedIn ? account() : null; }
        @Override public void updateUserInfo(ConfigCallback listener) { listener.onResult(account()); }
        @Override public void updateUserInfo(ConfigCallback listener, int type) { listener.onResult(account()); }
        @Override public ConfigData getUserInfo() { return account(); }
        @Override public boolean isSupport() { return true; }
        @Override public boolean isInited() { return true; }
        @Override public void askPeopleForSomething(int agree, String[] key, String title, String name, ConfigCallback config) { config.onResult(account()); }
    }

    /**
     * One agent per test instance, so sign-in state never carries over between tests.
     */
    private final AccountAgent agent = new AccountAgent();

    @Before
    public void startWithAnAgent() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        SocialManager.getInstance().activityOnCreate(activity);
        // Clearing first drops whatever agents activityOnCreate added, leaving this agent as the
        // only one.
        SocialManager.getAgents(SocialManager.getInstance()).clear();
        SocialManager.getAgents(SocialManager.getInstance()).add(agent);
    }

    private static boolean engineGot(String call) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine")) {
            // This is an exact match on a line made of the engine method name, then the agent type
            // in brackets where the call has one, then the result map.
            if (item.msg.equals(call)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginHandsTheAccountToTheEngineAndLogoutEndsIt() {
        // login2 with type 1 reaches the agent, and idling the looper lets the engine call run
        // before the log is checked.
        SocialBridge.login2(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engineGot("AzyNLzrANMVJxNPXG(1) {openid=user-1}"));
        assertTrue(SocialBridge.isLogined2(1));
        assertEquals("user-1", SocialBridge.getLoginResult2(1).get("openid"));

        // After logout the bridge reports the user as signed out and returns no login result.
        SocialBridge.logout2(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SocialBridge.isLogined2(1));
        assertNull(SocialBridge.getLoginResult2(1));
    }

    @Test
    public void shareUserInfoAndRequestsAnswerTheEngineAndAnUnknownAgentAnswersNothing() {
        HashMap<String, String> share = new HashMap<>();
        // The share map is passed through to the agent, which answers with the account whatever
        // the map holds.
        share.put("", "1");
        SocialBridge.share2(share);
        SocialBridge.updateUserInfo2(1, 0);
        // The arguments are agree 5, a single key, a title, a text and agent type 1.
        SocialBridge.askPeopleForSomething2(5, new String[]{"friend"}, "title", "text", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engineGot("QQnXilcKks {openid=user-1}"));
        assertTrue(engineGot("OnvvvJELtEKUCRZ(1) {openid=user-1}"));
        assertTrue(engineGot("dUoHPTsAlRhtOsE(1) {openid=user-1}"));
        assertEquals("user-1", SocialBridge.getUserInfo2(1).get("openid"));

        // Type 2 has no agent, so its user info is null and it is reported as unsupported.
        assertNull(SocialBridge.getUserInfo2(2));
        assertFalse(SocialBridge.isSupportSocialAgent2(2));
        assertTrue(SocialBridge.isSupportSocialAgent2(1));
    }
}
