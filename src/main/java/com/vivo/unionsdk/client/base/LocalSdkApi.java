/*
 * Implements the SDK client entry points inside the game's own process instead of handing them to
 * a separate manager. initSdk must run first: it stores the context and appId, starts LoginManager
 * and PluginManager, records initTime and sends a start report. The order methods read those
 * fields, and exit reuses initTime to report how long the session lasted. Login, payment and
 * real-name queries go to LoginManager, PayManager and DataLoader, while recharge, secretary,
 * community, vibrate status and jumpTo answer at once with fixed results. Missed-order queries and
 * reports need registerOrderResultEventHandler to have built missOrderHandler, and they run that
 * handler's work on the UI thread.
 */
package com.vivo.unionsdk.client.base;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.missorder.MissOrderHandler;
import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalSdkApi extends AbstractSdkClient {
    /**
     * Created by registerOrderResultEventHandler and null until then; in that state
     * queryOrderResult throws while reportOrderComplete silently returns.
     */
    private MissOrderHandler missOrderHandler;
    /**
     * Passed with every missed-order query and report.
     */
    private String appId;
    /**
     * Set by initSdk only in the main process; read by the order methods, exit and jumpTo.
     */
    private Context context;
    /**
     * Wall-clock milliseconds taken in initSdk; exit subtracts it from the current time to get the
     * session length, e.g. init at 1000 and confirm at 61000 gives 60000.
     */
    private long initTime;

    @Override
    public void initSdk(Context context, final String appId, Map<String, String> configInfo,
            SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The superclass call comes first; the code below then reads otherProcess and
        // this.configInfo, fields not assigned in this class.
        super.initSdk(context, appId, configInfo, sdkInitCallback, initCallback);
        // In any other process setup stops after logging, so context, appId and initTime stay
        // unset and later calls that need them throw or skip their work.
        if (otherProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 253));
            return;
        }

        // LoginManager gets the field this.configInfo rather than the configInfo parameter.
        LoginManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        PluginManager.getInstance().init(this.context);

        // The same start time goes into the report and into initTime for the session length
        // computed in exit.
        initTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 40), String.valueOf(initTime));
        params.put(StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 80));
        params.put(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 167));
        PayReporter.sendReport(params, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void login(final Activity activity) {
        // Login work runs on a worker thread, not the caller's thread; the task gets this client
        // and the activity.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        LoginManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context activity, MissOrderEventHandler handler) {
        // This checks the context field set by initSdk, not the parameter, so a call before
        // initSdk, or in a secondary process where initSdk returns early, throws before the
        // otherProcess check is reached.
        if (context == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 92));
        }

        if (otherProcess) {
            return;
        }

        // The handler is built with the context stored by initSdk, not the one passed in; a later
        // call replaces it.
        missOrderHandler = new MissOrderHandler(context, handler);
        PayManager.getInstance().setTestMode(true);
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // Unlike reportOrderComplete, a query without a registered handler is an error.
        if (missOrderHandler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 54));
        }
        // The request runs on the UI thread inside a SafetyTask; the report below is sent right
        // away without waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.requestMissOrders(transNo, appId);
            }
        });
        PayReporter.reportWithParams(context, StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 59));
    }


    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        PayManager.getInstance().startPay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback vivoPayCallback) {
        // Recharge is not offered here: the callback gets result code -11 and no data at once, on
        // the caller's thread.
        vivoPayCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 220));
        }

        // Always reports the secretary as disabled, with the fixed value 4.
        handler.onSecretaryEnable(false, 0x4);
    }

    @Override
    public void reportOrderComplete(final List<String> orderNumbers, boolean isSuccess) {
        // Without a registered handler nothing is reported and no statistics are sent.
        if (missOrderHandler == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.reportOrderData(orderNumbers, appId);
            }
        });

        // Joins the order numbers with a separator between neighbours, e.g. A, B and C give A,
        // separator, B, separator, C, with none after the last.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < orderNumbers.size(); ++i) {
            sb.append(orderNumbers.get(i));
            if (i < (orderNumbers.size() - 1)) {
                sb.append(StringDecoder2.decode(new byte[]{}, 137));
            }
        }
        // Chooses which of two report values is sent, by whether the handler says these orders are
        // cached.
        boolean isNotify = missOrderHandler.hasCachedOrder(orderNumbers);
        // An empty list produces no report.
        if (!TextUtils.isEmpty(sb.toString())) {
            PayReporter.reportWithParams(context, StringDecoder2.decode(new byte[]{}, 180),
                    isNotify ? StringDecoder.decode(new byte[]{}, 248) : StringDecoder.decode(new byte[]{}, 44), sb.toString());
        }
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        // A missing activity or callback returns without showing anything or calling back.
        if (activity == null || exitCallback == null) {
            return;
        }
        // The dialog can be dismissed neither by back nor by an outside touch, so the player must
        // pick one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(StringDecoder2.decode(new byte[]{}, 135))
                .setNegativeButton(StringDecoder.decode(new byte[]{}, 193),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes before the game hears of the cancel.
                                dialog.cancel();
                                exitCallback.onExitCancel();
                            }
                        })
                .setPositiveButton(StringDecoder2.decode(new byte[]{}, 227),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                exitCallback.onExitConfirm();
                                // PayManager is released only on confirm, after the game has been
                                // told.
                                PayManager.getInstance().release();

                                // Session length is measured from initTime; if initSdk stopped
                                // early in this process, initTime is 0 and the value equals the
                                // current time.
                                long elapsedRealtime = System.currentTimeMillis() - initTime;
                                HashMap<String, String> params = new HashMap<String, String>();
                                String currentRealTime = String.valueOf(System.currentTimeMillis());
                                params.put(StringDecoder2.decode(new byte[]{}, 24), currentRealTime);
                                params.put(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 166));
                                String timeString = String.valueOf(elapsedRealtime);
                                params.put(StringDecoder2.decode(new byte[]{}, 92), timeString);
                                PayReporter.sendReport(params, context, 1, context.getPackageName(), null);
                            }
                        }).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // Account identity and token come from the cookie-stored pay info, not from LoginManager.
        PayParams payParams = CookieHelper.parseCookiePayInfo(ServerUrls.cookieUrl);
        String openId = payParams.getIdentifier();
        params.put(StringDecoder.decode(new byte[]{}, 36), openId);
        String token = payParams.getToken();
        params.put(StringDecoder2.decode(new byte[]{}, 33), token);
        // Adds the shared account parameters to the same map before the request.
        UrlHelpers.appendAccountGeneralParams(activity, params);

        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // Any load failure maps straight to the failure callback.
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(DataResult data)  {
                // The cast holds because the parser below always builds a RealNameResult.
                RealNameResult result = (RealNameResult) data;
                int verified = result.getResultCode();
                // Success needs status 200 and a result code other than -1, and the result code is
                // then passed on as the verified value, e.g. status 200 with code 1 gives
                // onGetRealNameInfoSucc(true, 1).
                if (result.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, verified);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                RealNameResult result = new RealNameResult();
                // Both codes are read from the JSON reply; what a missing key yields is up to
                // JsonParser.getInt.
                result.setStatusCode(JsonParser.getInt(json, StringDecoder2.decode(new byte[]{}, 21)));
                result.setResultCode(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 140)));

                return result;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                // Returns true for the loader's ignorResultCodeCheck hook; the reply is then
                // judged here by isSuccess.
                return true;
            }
        };
        DataLoader.load(StringDecoder.decode(new byte[]{}, 195), params, loadCallback, dataParser);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity context, FillRealNameCallback realNameCallback) {

    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Only a short toast is shown, using the stored context, whatever jumpType is.
        Toast.makeText(context, StringDecoder.decode(new byte[]{}, 60), Toast.LENGTH_SHORT).show();
    }

    @Override
    public PayParams getUserInfo(String pkgName) {
        // Returns LoginManager's login result for any pkgName.
        return LoginManager.getInstance().getLoginResult();
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always answers unavailable with empty strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int pushType) {
        // Same as payV2 but passes pushType through to PayManager.
        PayManager.getInstance().startPayWithType(activity, vivoPayInfo, vivoPayCallback, pushType);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Reports the fixed status 3 without querying anything.
        callback.onReceivedVibrateStatus(0x3);
    }

    /**
     * Reply of the real-name query; the private constructor lets only code inside LocalSdkApi
     * create it, as the parser does.
     */
    public static class RealNameResult extends DataResult {
        public int resultCode;
        public int statusCode;

        private RealNameResult() {}

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        /**
         * Both conditions must hold: status 200 with result -1 fails, as does any status other
         * than 200.
         */
        public boolean isSuccess() {
            return statusCode == 200 && resultCode != -1;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
