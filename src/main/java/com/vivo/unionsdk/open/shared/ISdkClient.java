/*
 * Contract for every SDK client that ClientPolicyImpl builds: LocalSdkApi for the degrade client
 * and SdkApiDelegate for the full one. VivoUnionSDK forwards only some of these methods: privacy,
 * login and account callback, payV2, exit, channel and real-name info, order results and role
 * info. SdkCall reaches doCall through the proxy client.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** The SDK client behind VivoUnionSDK: built in (full or fallback) or loaded from a plugin APK. */
public interface ISdkClient {
    /**
     * Takes the client id and a string config map together with two callbacks; the InitCallback is
     * the game's own object and is only passed along to the client.
     */
    void initSdk(Context context, String clientId, Map<String, String> params, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    String getVersion();

    void reset();

    void onCrash(Throwable e);

    /**
     * Receives SdkCall objects whose call() was invoked; the call's name selects the work, and any
     * result goes back through the call's SdkCallback as a string map.
     */
    void doCall(SdkCall call);

    /**
     * The command name and its params arrive as separate strings, and the outcome is reported
     * through the VivoCallback.
     */
    void sendCommand(Context context, String command, String params, VivoCallback callback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String openId, String nickName, String authToken, String gameArea);

    void doAuthentication(AuthenticCallback callback, Activity activity, String openId);

    void getChannelInfo(ChannelInfoCallback callback);

    /**
     * VivoUnionSDK exposes this method and the next two as registerMissOrderEventHandler,
     * queryMissOrderResult and reportOrderComplete.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void queryOrderResult(String transNo);

    void reportOrderComplete(List<String> orderNumbers, boolean isSuccess);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int pushType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback payCallback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void exit(Activity activity, VivoExitCallback exitCallback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    /**
     * Returns the account data for the given package as PayParams, the same type that
     * RestoreLoginStateCommand turns into command params.
     */
    PayParams getUserInfo(String pkgName);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void showCoolLight(int mode);

    void gameVibrate(int intensity);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);
}
