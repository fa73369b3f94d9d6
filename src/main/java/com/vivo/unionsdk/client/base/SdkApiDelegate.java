/*
 * Implements the SDK client by forwarding nearly every call to the UnionSdkManager singleton; it
 * has no fields of its own beyond what the superclass holds. initSdk must run in the main process
 * for the manager to be set up; in other processes it only logs and returns, and
 * registerOrderResultEventHandler is skipped there too. getUserInfo is the one method answered by
 * PluginManager instead, and fillRealNameInfo does nothing.
 */
package com.vivo.unionsdk.client.base;

import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.account.UnionSdkManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

/**
 * SDK实现类，把功能实现交给了 UnionSdkManager
 */
public class SdkApiDelegate extends AbstractSdkClient {

    @Override
    public void initSdk(Context context, final String appId, Map<String, String> configInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // Superclass first, because otherProcess is read right after it.
        super.initSdk(context, appId, configInfo, sdkInitCallback, initCallback);
        if (otherProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 50));
            return;
        }
        // The manager gets this.configInfo rather than the configInfo parameter, with false passed
        // as the third argument.
        UnionSdkManager.getInstance().initSdk(context, appId, false, this.configInfo);
    }

    @Override
    public void login(Activity activity) {
        // Login is handled by opening the manager's account center for the activity.
        UnionSdkManager.getInstance().openAccountCenter(activity);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context activity, MissOrderEventHandler handler) {
        if (otherProcess) {
            return;
        }
        // The handler is registered with the context passed here, not one stored at init.
        UnionSdkManager.getInstance().setMissOrderHandler(activity, handler);
    }

    @Override
    public void queryOrderResult(String transNo) {
        // The transaction number is handed to the manager's requestUserInfo.
        UnionSdkManager.getInstance().requestUserInfo(transNo);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivoPayCallback) {
        // Each pay entry point maps to its own manager method: payV2 to payWithCpOrder, payForGame
        // to payDirect, payWithhold to payWithHoldPay, paySign to signPay and payNowV2 to
        // payWithPushType.
        UnionSdkManager.getInstance().payWithCpOrder(activity, payInfo, vivoPayCallback);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().payDirect(activity, payInfo, vivoPayCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().recharge(activity, info, vivoPayCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().payWithHoldPay(activity, payInfo, vivoPayCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().signPay(activity, signPayInfo, callback);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // Secretary registration is left to the manager's initSecretary rather than answered here.
        UnionSdkManager.getInstance().initSecretary(context, handler);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String nickName, String authToken, String gameArea) {
        // All login details are passed on unchanged as the account to register.
        UnionSdkManager.getInstance().registerAccount(activity, openId, nickName, authToken, gameArea);
    }

    @Override
    public void reportOrderComplete(List<String> list, boolean enable) {
        // The order list goes to the manager's reportPayChannels.
        UnionSdkManager.getInstance().reportPayChannels(list);
    }

    @Override
    public void exit(Activity context, VivoExitCallback exitCallback) {
        // The exit flow and its callback are left entirely to exitGame.
        UnionSdkManager.getInstance().exitGame(context, exitCallback);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity context, FillRealNameCallback realNameCallback) {

    }

    @Override
    public void getRealNameInfo(Activity context, VivoRealNameInfoCallback realNameCallback) {
        UnionSdkManager.getInstance().queryRealName(context, realNameCallback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().openPage(jumpType);
    }

    @Override
    public void sendCommand(Context context, String cmd, String params, VivoCallback callback) {
        // Generic command channel: the command name, its params string and the callback go to
        // invokeCallback.
        UnionSdkManager.getInstance().invokeCallback(context, cmd, params, callback);
    }

    @Override
    public void reset() {
        // reset only asks the manager to release its context.
        UnionSdkManager.getInstance().releaseContext();
    }

    @Override
    public PayParams getUserInfo(String pkgName) {
        // User info is looked up by package name in PluginManager, not through UnionSdkManager.
        return PluginManager.getInstance().getPluginByPackage(pkgName);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkManager.getInstance().requestCommunity(callback);
    }

    @Override
    public void gameVibrate(int onTime) {
        // onTime is passed straight to startVibrate; cancelVibrate and queryVibrateStatus go to
        // the matching manager methods.
        UnionSdkManager.getInstance().startVibrate(onTime);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        // The role info is forwarded without checks.
        UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void showCoolLight(int coolLightLoc) {
        // coolLightLoc is passed through unchanged.
        UnionSdkManager.getInstance().showCoolLight(coolLightLoc);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback osPayCallback, int pushType) {
        UnionSdkManager.getInstance().payWithPushType(activity, payInfo, osPayCallback, pushType);
    }
}
