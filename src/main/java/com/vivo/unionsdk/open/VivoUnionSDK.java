/*
 * Static entry points for the game. The three-argument init uses a fresh VivoConfigInfo as its
 * config; both init overloads set the process-wide debug flag for LOG and hand the context, app id
 * and config to SdkClientManager. Every other method fetches the proxy client and forwards its
 * arguments unchanged, adding no checks, threading or return values of its own.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The game-service SDK as the game calls it. Every call goes to the proxy client of
 * SdkClientManager, which queues it until the loaded client is ready.
 */
public class VivoUnionSDK {

    /**
     * Fetched anew on each call rather than kept in a field, so each call goes to whatever proxy
     * client the manager holds at that moment.
     */
    private static ISdkClient client() {
        return SdkClientManager.getInstance().getProxyClient();
    }

    public static void init(Context context, String appId, boolean isDebug) {
        init(context, appId, isDebug, new VivoConfigInfo());
    }

    public static void init(Context context, String appId, boolean isDebug, VivoConfigInfo config) {
        // LOG.DEBUG is a static flag, so when init runs more than once, the last isDebug value
        // applies to the whole process.
        LOG.DEBUG = isDebug;
        SdkClientManager.getInstance().init(context, appId, config);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public "miss order" names map onto the client's order-result methods: the handler is
        // registered here, and queryMissOrderResult below queries by transaction number.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> transNos, boolean isSuccess) {
        client().reportOrderComplete(transNos, isSuccess);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }
}
