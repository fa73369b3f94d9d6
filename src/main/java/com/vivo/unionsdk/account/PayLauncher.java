/*
 * Decides whether an account-center or pay request can go to the installed client. The decision
 * uses the client's version code, the Helpers device check and two remote config values. The
 * request is then sent as a jump command, redirected to a client activity, or failed. Each entry
 * point first clears the previous request through resetState, then stores the activity, pay info,
 * callback, mode and a payState code so the request can be acted on later. dispatchCallback
 * replays the request through UnionSdkManager, and notifyPayResult reports it as failed; each ends
 * by clearing the stored request, so a second replay finds nothing to run.
 */
package com.vivo.unionsdk.account;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkCore;
import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.connect.PluginConnection;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayLauncher {
    private final Context appContext;
    private Activity     activity;
    private VivoPayCallback payCallback;
    private VivoPayInfo     payInfo;
    /**
     * Set while an account-center start is outstanding; while set, startPayLegacy returns true at
     * once. It is cleared by resetPendingFlags or by notifyPayResult in state 0.
     */
    private boolean  jumpPending;
    /**
     * The same kind of guard for startPay; it is cleared by resetPendingFlags or by
     * notifyPayResult in state 1, but not in state 2.
     */
    private boolean  payInProgress;
    /**
     * When true, the next onResume replays the stored request. Only onPayStateChanged sets it;
     * onResume and every start method clear it.
     */
    private boolean  resumePending;
    /**
     * Passed to payWithHoldType when a state-2 request is replayed; -1 while nothing is stored.
     */
    private int      payMode;
    private int      payState;   // -1 when idle, otherwise the pending request (0, 1 or 2)

    public PayLauncher(Context context) {
        this.payState = -1;
        this.payInProgress = false;
        this.payMode = -1;
        this.jumpPending = false;
        this.resumePending = false;
        // Only the application context is kept here; the activity of each request is stored
        // separately and dropped by resetState.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Clears the stored request. The two guard flags are cleared only when the looked-up version
     * code is zero or below; otherwise they survive, and a repeated start call still sees its
     * guard.
     */
    private void resetState() {
        this.payState = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.payMode = -1;
        this.activity = null;
        if (Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[] {}, 215)) <= 0) {
            this.resetPendingFlags();
        }
    }

    /**
     * True for version codes 0 through 599 on a device that passes the Helpers check; a negative
     * code gives false.
     */
    private boolean isOldVivoVersion() {
        final int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[] {}, 118));
        return appVersionCode >= 0 && appVersionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetPendingFlags() {
        this.jumpPending = false;
        this.payInProgress = false;
    }

    /**
     * Starts an account-center request (payState 0). It returns false when it sent a jump command
     * or failed the request through exitPay. It returns true at once when a request is already
     * pending or isOldVivoVersion holds.
     */
    public boolean startPayLegacy(final Activity activity, final int n) {
        LOG.i(StringDecoder2.decode(new byte[] {}, 74), StringDecoder2.decode(new byte[] {}, 108) + n + StringDecoder.decode(new byte[] {}, 64) + activity);
        this.resetState();
        this.resumePending = false;
        if (this.jumpPending || this.isOldVivoVersion()) {
            return true;
        }
        this.jumpPending = true;
        this.payState = 0;
        this.activity = activity;
        final int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[] {}, 1));
        // The string is a minimum version code for devices that fail the device check, and the
        // boolean decides whether that minimum applies.
        final String config = RemoteConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[] {}, 204), "");
        final boolean b = Boolean.parseBoolean(RemoteConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[] {}, 189), ""));
        // Stays -1 when the config is empty or not a number, so the minimum then passes for every
        // non-negative version code.
        int int1 = -1;
        if (!TextUtils.isEmpty((CharSequence)config)) {
            try {
                int1 = Integer.parseInt(config);
            }
            catch (Exception ex) {
                LOG.e(StringDecoder.decode(new byte[] {}, 222), StringDecoder2.decode(new byte[] {}, 207), ex);
            }
        }
        // Mode 0 needs at least version 9, and mode 2 needs at least 600; a failing device needs
        // 600 as well. Example: a failing device with version 700, config "800" and flag "true"
        // gives 700 < 800 with the flag set, so the last clause fails and the request goes to
        // exitPay.
        if (appVersionCode >= 0 && (n != 0 || appVersionCode >= 9) && (n != 2 || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= int1 || !b)) {
            if (appVersionCode >= 600) {
                LOG.i(StringDecoder.decode(new byte[] {}, 229), StringDecoder2.decode(new byte[] {}, 90));
                // Returning false means the client now owns the request; the stored state waits
                // for onPayStateChanged or onResume.
                this.sendJumpCommand(activity);
                return false;
            }
            LOG.i(StringDecoder.decode(new byte[] {}, 149), StringDecoder2.decode(new byte[] {}, 77));
            return true;
        }
        else {
            // With a live activity, code 0 reopens the client activity; with a finishing one, b
            // true reports failure through notifyPayResult.
            this.exitPay(0, true);
            LOG.i(StringDecoder.decode(new byte[] {}, 124), StringDecoder2.decode(new byte[] {}, 224));
            return false;
        }
    }

    /**
     * Fails the request through exitPay(0, true) when the client version is below 3370; the given
     * activity serves as the context for the lookup.
     */
    public boolean checkMinVersion(final Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[] {}, 209)) < 3370) {
            this.exitPay(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each of the three ability checks only asks CommandClient whether the installed client
     * reports a capability key; no state changes.
     */
    public boolean hasPayAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[] {}, 44));
    }

    public boolean hasAlternatePayAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[] {}, 4));
    }

    public boolean hasExtendedPayAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[] {}, 197));
    }

    /**
     * Replays only a request that onPayStateChanged deferred; the flag is cleared either way, so
     * one resume replays at most once.
     */
    public void onResume() {
        LOG.i(StringDecoder.decode(new byte[] {}, 64), StringDecoder.decode(new byte[] {}, 88) + this.payState + StringDecoder.decode(new byte[] {}, 255) + this.resumePending);
        if (this.resumePending) {
            this.dispatchCallback();
        }
        this.resumePending = false;
    }

    private void sendJumpCommand(final Activity activity) {
        // Command code 25 with no extra data, sent under the caller's package name; any answer
        // arrives outside this class.
        final JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Re-issues the stored request: state 0 opens the account center, 1 calls pay, and 2 calls
     * payWithHoldType with the stored mode; at -1 nothing is called. Without an activity it only
     * logs and leaves the state in place.
     */
    private void dispatchCallback() {
        LOG.i(StringDecoder.decode(new byte[] {}, 228), StringDecoder2.decode(new byte[] {}, 191) + this.payState);
        if (this.activity == null) {
            LOG.e(StringDecoder2.decode(new byte[] {}, 160), StringDecoder2.decode(new byte[] {}, 128));
            return;
        }
        switch (this.payState) {
            case 0: {
                UnionSdkManager.getInstance().openAccountCenter(this.activity);
                break;
            }
            case 1: {
                UnionSdkManager.getInstance().pay(this.activity, this.payInfo, this.payCallback);
                break;
            }
            case 2: {
                UnionSdkManager.getInstance().payWithHoldType(this.activity, this.payInfo, this.payCallback, this.payMode);
                break;
            }
        }
        // Clearing afterwards keeps a later dispatch from issuing the same request twice.
        this.resetState();
    }

    /**
     * Starts a pay request (payState 1) with the same gates as startPayLegacy plus order checks.
     * It returns true at once, storing nothing, when a pay is already in progress or isCompatible
     * accepts the mode.
     */
    public boolean startPay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback payCallback, final int payMode) {
        this.resetState();
        this.resumePending = false;
        if (this.payInProgress || this.isCompatible(payMode)) {
            return true;
        }
        this.payInProgress = true;
        this.payState = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
        final int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[] {}, 117));
        final String config = RemoteConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[] {}, 155), "");
        final boolean b = Boolean.parseBoolean(RemoteConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[] {}, 244), ""));
        int int1 = -1;
        if (!TextUtils.isEmpty((CharSequence)config)) {
            try {
                int1 = Integer.parseInt(config);
            }
            catch (Exception ex) {
                LOG.e(StringDecoder.decode(new byte[] {}, 186), StringDecoder.decode(new byte[] {}, 220), ex);
            }
        }
        // An order with a CP order number needs version 1800 or higher, and a with-hold order
        // needs 2110 or higher. For example, a with-hold order at version 2000 is failed here
        // before the general gate.
        if (payInfo != null && ((!TextUtils.isEmpty((CharSequence)payInfo.getCpOrderNo()) && appVersionCode < 1800) || (payInfo.isWithHoldPay() && appVersionCode < 2110))) {
            this.exitPay(0, true);
            return false;
        }
        // Example: mode 1 on a passing device with version 500 meets every clause, and being below
        // 600 it returns true without a jump.
        if (appVersionCode >= 0 && (payMode != 0 || appVersionCode >= 9) && (payMode != 2 || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= int1 || !b)) {
            if (appVersionCode >= 600) {
                LOG.i(StringDecoder.decode(new byte[] {}, 24), StringDecoder.decode(new byte[] {}, 180));
                this.sendJumpCommand(activity);
                return false;
            }
            LOG.i(StringDecoder.decode(new byte[] {}, 35), StringDecoder2.decode(new byte[] {}, 126));
            return true;
        }
        else {
            this.exitPay(0, true);
            LOG.i(StringDecoder2.decode(new byte[] {}, 223), StringDecoder.decode(new byte[] {}, 197));
            return false;
        }
    }

    /**
     * The same check as checkMinVersion, with a threshold of 4200.
     */
    public boolean checkPayVersion(final Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[] {}, 117)) < 4200) {
            this.exitPay(0, true);
            return false;
        }
        return true;
    }

    /**
     * Only reads the version code; it neither stores state nor exits the request.
     */
    public boolean supportsPayFeature(final Context context) {
        final int appVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[] {}, 226));
        return appVersionCode >= 5320;
    }

    /**
     * b2 marks that the client activity must be shown before paying; any one failed check sets it.
     * For example, version 1200 with b true is below 1500.
     */
    public boolean launchPayActivity(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback payCallback, final int payMode, final int n, final boolean b) {
        this.resetState();
        this.resumePending = false;
        final int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[] {}, 33));
        LOG.i(StringDecoder2.decode(new byte[] {}, 46), StringDecoder.decode(new byte[] {}, 171) + appVersionCode);
        boolean b2 = false;
        if (payInfo != null && !TextUtils.isEmpty((CharSequence)payInfo.getCpOrderNo()) && appVersionCode < 1800) {
            b2 = true;
        }
        if (appVersionCode < 21) {
            b2 = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            b2 = true;
        }
        if (b && appVersionCode < 1500) {
            b2 = true;
        }
        // The redirect starts from the top activity; without one, nothing is stored and true is
        // returned even when b2 is set.
        final Activity topActivity = UnionSdkManager.getInstance().getTopActivity();
        if (b2 && topActivity != null) {
            // Stored as state 2, so a later replay calls payWithHoldType with this mode.
            this.payState = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            this.payMode = payMode;
            final HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[] {}, 232), String.valueOf(26));
            map.put(StringDecoder.decode(new byte[] {}, 71), String.valueOf(true));
            JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(StringDecoder2.decode(new byte[] {}, 187), map), this.appContext.getPackageName(), null);
            return false;
        }
        LOG.w(StringDecoder2.decode(new byte[] {}, 184), StringDecoder.decode(new byte[] {}, 102) + b2 + StringDecoder.decode(new byte[] {}, 138) + topActivity);
        return true;
    }

    /**
     * With a live activity and code 0 or 101, it reopens the client activity carrying b and keeps
     * the stored request. Any other code, or a finishing activity, settles the request: b true
     * reports failure, and b false replays it.
     */
    public void exitPay(final int n, final boolean b) {
        if (this.activity == null) {
            LOG.e(StringDecoder.decode(new byte[] {}, 212), StringDecoder2.decode(new byte[] {}, 65));
            return;
        }
        final boolean finishing = this.activity.isFinishing();
        LOG.i(StringDecoder.decode(new byte[] {}, 143), StringDecoder.decode(new byte[] {}, 244) + n + StringDecoder.decode(new byte[] {}, 213) + b + StringDecoder.decode(new byte[] {}, 49) + this.payState + StringDecoder.decode(new byte[] {}, 23) + finishing);
        if (!finishing && (n == 0 || n == 101)) {
            final HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder2.decode(new byte[] {}, 218), String.valueOf(26));
            map.put(StringDecoder.decode(new byte[] {}, 188), String.valueOf(b));
            final String appendParams = UrlHelpers.appendParams(StringDecoder2.decode(new byte[] {}, 186), map);
            JumpUtils.jumpToClientActivity(this.activity, appendParams, this.appContext.getPackageName(), null);
            return;
        }
        if (b) {
            this.notifyPayResult();
            return;
        }
        this.dispatchCallback();
    }

    /**
     * When b is false, the request is settled now: b2 true fails it, otherwise it is replayed and
     * the current time goes to SdkCore. When b is true, the replay waits for onResume; a
     * PluginConnection state also replays at once, and the later onResume replay then finds no
     * activity and only logs.
     */
    public void onPayStateChanged(final boolean b, final boolean b2, final int n) {
        LOG.i(StringDecoder2.decode(new byte[] {}, 80), StringDecoder2.decode(new byte[] {}, 7) + b + StringDecoder2.decode(new byte[] {}, 54) + b2 + StringDecoder2.decode(new byte[] {}, 183) + n);
        if (!b) {
            if (b2) {
                this.notifyPayResult();
            }
            else {
                this.dispatchCallback();
            }
            if (!b2) {
                SdkCore.getInstance(this.appContext).updateTimestamp(System.currentTimeMillis());
            }
        }
        else {
            if (UnionSdkManager.getInstance().getCurrentState() instanceof PluginConnection) {
                this.dispatchCallback();
            }
            this.resumePending = true;
        }
    }

    /**
     * Reports failure for the stored request: state 0 sends a login request and clears
     * jumpPending. States 1 and 2 deliver result code -1 with an OrderResultInfo built from the
     * stored pay info, and state 1 also clears payInProgress. Each shows a short toast, since
     * duration 0 is Toast.LENGTH_SHORT.
     */
    private void notifyPayResult() {
        switch (this.payState) {
            case 0: {
                UnionSdkManager.getInstance().onLoginRequest(StringDecoder2.decode(new byte[] {}, 71));
                this.jumpPending = false;
                Toast.makeText(this.appContext, StringDecoder2.decode(new byte[] {}, 35), 0).show();
                break;
            }
            case 1: {
                UnionSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                this.payInProgress = false;
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[] {}, 176), 0).show();
                break;
            }
            case 2: {
                UnionSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[] {}, 93), 0).show();
                break;
            }
        }
        this.resetState();
    }

    /**
     * True only for mode 0 with a version from 9 to 599 on a passing device. For example, version
     * 300 with mode 0 gives true, and startPay returns true storing nothing; mode 1 at the same
     * version gives false.
     */
    private boolean isCompatible(final int n) {
        final int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder2.decode(new byte[] {}, 217));
        return appVersionCode >= 0 && n == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }
}
