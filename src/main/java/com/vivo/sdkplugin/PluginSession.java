/*
 * Runs an account check as a fixed chain of three steps: parameter check, skip-or-jump, then
 * forward. start resets the step index and calls onSuccess, which advances the index and runs the
 * next action with this session as its context. An action passes control on by calling onSuccess,
 * and after the last step the auth manager is told the check passed. The getters hand the actions
 * the activity, ids, token, session key and the failure callback.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.action.Action;
import com.vivo.sdkplugin.action.ActionContext;
import com.vivo.sdkplugin.action.ForwardAction;
import com.vivo.sdkplugin.action.ParamCheckAction;
import com.vivo.sdkplugin.action.SkipOrJumpAction;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/** An account check of the game: parameter check, then skip or jump to the vendor app, then the server check. */
public class PluginSession implements ActionContext {
    private final Action[] actions = {new ParamCheckAction(), new SkipOrJumpAction(), new ForwardAction()};
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String clientId;
    private final String token;
    private final String sessionKey;
    private int step = -1;

    private PluginSession(AuthenticCallback callback, Activity activity, String appId, String clientId, String token, String sessionKey) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.clientId = clientId;
        this.token = token;
        this.sessionKey = sessionKey;
    }

    public static PluginSession create(AuthenticCallback callback, Activity activity, String appId, String clientId, String token, String sessionKey) {
        return new PluginSession(callback, activity, appId, clientId, token, sessionKey);
    }

    public void start() {
        step = -1;
        onSuccess();
    }

    /** The step passed: run the next one, or report the check passed after the last. */
    @Override
    public void onSuccess() {
        // For example, start sets the index to -1, and successive onSuccess calls move it to 0, 1
        // and 2, running each action in turn. The fourth call makes it 3, which is not below the
        // length, so onVerifySuccess runs. A step that never calls onSuccess halts the chain
        // there.
        step++;
        if (step < actions.length) {
            actions[step].execute(this);
        } else {
            AuthManager.getInstance().onVerifySuccess();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /** Where a failed check is reported. */
    public AuthenticCallback getPluginService() {
        return callback;
    }
}
