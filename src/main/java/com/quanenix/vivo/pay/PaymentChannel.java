/*
 * Implements a BasePay payment channel on top of the vivo union SDK: it forces an account login,
 * reports real-name and age status, places signed orders through VivoUnionSDK.payV2 and settles
 * orders whose result arrives late. When given an IInApp context, init runs a one-time setup that
 * registers the order listener, account callbacks, exit and app-detail callbacks, a handler for
 * missed orders and a 200 ms polling task that ends in checkLogin. A payment flows from pay to
 * VivoPayRequest.startPay, which either logs in first or signs and submits the order. payCallback,
 * onActivityResult or the onResume timeout then set an error code on currentPayment and call
 * onPayFinish. The flags loggedIn, payAfterLogin and paying, the shared currentPayment and the
 * token kept in MMKV tie these asynchronous callbacks together.
 */
package com.quanenix.vivo.pay;

import app.config.xml.SplashAdConfig;
import app.init.SdkManager;
import app.message.MessageDispatcher;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.PrefsStore;
import app.util.ProcessUtils;
import app.sdk.pay.callback.OrderResultListener;
import app.ui.dialog.CallbackDispatcher;
import app.ui.dialog.XmlLoader;
import app.sdk.pay.manager.OrderStore;
import app.ui.dialog.PayAgent;
import app.ui.dialog.PayParams;
import app.sdk.pay.model.OrderQueryResult;
import app.sdk.pay.model.OrderRecord;
import app.model.CodedValue;
import app.sdk.pay.model.PayResultStatus;
import app.sdk.channel.vivo.HookChecker;
import app.sdk.pay.vivo.HookLauncher;
import app.hook.PollingTask;
import app.sdk.channel.vivo.NativeAdHelper;
import sdk.login.callback.LoginTipListener;
import sdk.login.vivo.VivoLoginManager;
import app.text.decode.StringDecoder;
import guard.runtime.check.state.AppGuard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.core.AnalyticsManager;
import com.o.oooo.pay.BasePay;
import com.lunvle.DeviceInfoCollector;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vivo 支付通道：账号登录 + 支付 + 缺单查询
 */
public class PaymentChannel extends BasePay {

    /**
     * Read only by the 15-second retry in checkLogin, which skips the second login once this is
     * true; no code here sets it back to false.
     */
    public boolean loggedIn;               // 收到账号登录或取消登录回调后置 true
    /**
     * Set by startPay when no token is stored. onVivoAccountLogin clears it and starts a fresh
     * VivoPayRequest after saveToken, so the second startPay finds the token and goes on to
     * payment. init also resets it to false.
     */
    public boolean payAfterLogin;          // 登录成功后是否“继续支付”

    public static final String PAY_TAG = null;
    public static final String LOG_TAG = null;
    /**
     * Returned unchanged by getPayType and getPayAttribute for the base class.
     */
    public static final int PAY_TYPE = 0x6B;
    public static final int PAY_ATTRIBUTE = 3;

    /** 支付是否进行中 */
    public Boolean paying = false;

    /** 正在进行的支付参数 */
    public PayParams currentPayment = null;

    /* onResume 调用次数 */
    public int resumeCount = 0;

    /**
     * Created on the first login cancel and reused afterwards; each cancel re-attaches listener
     * and shows the dialog again.
     */
    public HookChecker dialog;

    // 创建后未使用的线程池
    {
        Executors.newScheduledThreadPool(1);
    }

    // 轮询任务，取消时检查登录
    public PollingTask pollTask = new PollingTask();
    /**
     * Single-threaded scheduler that runs pollTask from startMissOrderPolling; its thread is
     * created with the instance, whether or not init reaches the polling step.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    // 回调后停止轮询
    public SdkManager.InitCallback initListener = new SdkManager.InitCallback() {
        // Registered through SdkManager.whenConfigReady in startMissOrderPolling; the result code
        // is not inspected, so any result sets the stop flag on pollTask.
        @Override
        public void onResult(int result) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 88));
            pollTask.setStopRequested(true);
        }
    };

    // 点击“确认/取消”按钮的回调
    public LoginTipListener listener = new LoginTipListener() {
        // Confirm ends the app through AppGuard.killAppProcesses with the current top activity; no
        // login is retried on this path.
        @Override
        public void onConfirm() { // 确认
            // 结束应用进程
            AppGuard.killAppProcesses(SdkManager.getShared().getTopActivity());
        }

        // Cancel logs, sends an analytics event and reopens the vivo login on the top activity. A
        // cancelled dialog therefore leads straight back to login, and a further login cancel
        // shows the dialog again through onVivoAccountLoginCancel.
        @Override
        public void onCancel() {  // 取消后重新拉起登录
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 24));
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 243));
            AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 87));

            VivoUnionSDK.login(SdkManager.getShared().getTopActivity());
        }
    };

    /**
     * vivo 统一支付结果回调
     * code: 0=成功；-1 与其他值=失败；-100=触发缺单查询
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        // Maps the SDK status onto currentPayment: 0 gives error code 0, -1 gives 2, and any other
        // value except -100 gives 1, each followed by onPayFinish. Status -100 only starts
        // queryMissOrder and returns without onPayFinish, so paying stays true. currentPayment
        // must already be set, which pay does before the order starts.
        @Override
        public void onVivoPayResult(int status, OrderResultInfo order) {
            String logMsg = StringDecoder.decode(new byte[]{}, 102) + (order != null ? order.getCpOrderNumber() : null)
                    + StringDecoder.decode(new byte[]{}, 157) + status;
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 155), logMsg);

            if (status == 0) {
                currentPayment.setErrorCode(0);
                currentPayment.setStatusMessage(StringDecoder.decode(new byte[]{}, 86));

                String payStatusLog = StringDecoder.decode(new byte[]{}, 165) + currentPayment.getMessage();
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 235), payStatusLog);

                // order can be null; then an empty transaction number is both stored and put into
                // the record.
                String transNo="";
                if(order!=null)
                    transNo=order.getTransNo();
                // The transaction number is saved as a plain value under one decoded key and again
                // inside an OrderRecord under another; orderCallback later looks records up
                // through OrderStore.findRecord.
                OrderStore.getInstance().saveValue(StringDecoder.decode(new byte[]{}, 56), transNo);
                // 保存订单记录
                OrderStore store = OrderStore.getInstance();
                // The record pairs the payment's message with the transaction number, which
                // orderCallback reads back to report the order and remove it.
                OrderRecord.Builder builder = new OrderRecord.Builder();
                builder.setMessage(currentPayment.getMessage());
                builder.setTransNo(transNo);
                OrderRecord record = builder.build();
                store.saveRecord(StringDecoder.decode(new byte[]{}, 74), record);

            } else if (status == -1) { // 失败
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 103)
                        + (order != null ? order.getProductPrice() : StringDecoder.decode(new byte[]{}, 68)));
                currentPayment.setErrorCode(2);
                currentPayment.setStatusMessage(StringDecoder.decode(new byte[]{}, 131));
            } else if (status == -100) {
                // -100 hands off to queryMissOrder and returns early, skipping onPayFinish.
                queryMissOrder();
                return;
            } else {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 186)
                        + (order != null ? order.getProductPrice() : StringDecoder.decode(new byte[]{}, 55)));
                currentPayment.setErrorCode(1);
                currentPayment.setStatusMessage(StringDecoder.decode(new byte[]{}, 216));
            }
            onPayFinish(currentPayment);
        }
    };

    /** 订单结果回调：成功时上报订单完成 */
    public OrderResultListener orderCallback = new OrderResultListener() {
        // Receives OrderStore results for the listener added in init; failures are only logged. On
        // success, the record found for the query's order id supplies the transaction number. That
        // number is reported complete to vivo, then removed from both the value store and the
        // record store. A null queryResult searches with an empty order id.
        @Override
        public void onResult(PayResultStatus resultStatus, OrderQueryResult queryResult) {
            String message = StringDecoder.decode(new byte[]{}, 142) + resultStatus.isSuccess();
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 77), message);
            if (!resultStatus.isSuccess()) {
                return;
            }
            String orderId = queryResult != null ? queryResult.getOrderId() : "";
            OrderRecord record = OrderStore.getInstance()
                    .findRecord(StringDecoder.decode(new byte[]{}, 136), orderId);
            if (record != null) {
                String transNo = record.getTransNo();
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 72));
                // reportOrderComplete takes a list, so the single transaction number is wrapped in
                // a one-element list.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{transNo}), true);
                OrderStore.getInstance().removeValue(StringDecoder.decode(new byte[]{}, 68), transNo);
                OrderStore.getInstance().removeRecord(StringDecoder.decode(new byte[]{}, 18), transNo);
            } else {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 40));
            }
        }
    };

    /** 结束支付流程 */
    @Override
    public void onPayFinish(PayParams payParams) {
        // Cleared before the base class is notified, so the delayed check in onResume sees the
        // payment as finished and does not finish it a second time with -2.
        paying = false;
        super.onPayFinish(payParams);
    }

    // 注册退出回调：结束进程
    public final void exitApp() {
        // The runnable is stored in PayAgent and runs only when the agent calls its exit callback;
        // it kills this process by pid, with System.exit(0) as a second way to end the VM.
        PayAgent.getAgent().setExitCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    // 检查登录状态
    public final void checkLogin() {
        // checkLogin acts only in the main process; any other process just logs and returns.
        if (!ProcessUtils.isMainProcess(SdkManager.getShared().getContext())) {

            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 134));
            return;
        }

        // 当前不在容器或游戏主界面时，不处理
        if (isForeignActivity(SdkManager.getShared().getTopActivity())) {

            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 52));
            return;
        }
        // AppGuard.checkHookEnabled chooses between forcing a login and only recording status 2
        // through recordEvent.
        boolean checkVivoaccount = AppGuard.checkHookEnabled();
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 69) + checkVivoaccount);
        if (checkVivoaccount) {
            // 触发登录界面
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 182));
            AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 57));

            // Login is requested at once, and once more after 15000 ms if neither login callback
            // has set loggedIn by then; the retry is posted through MessageDispatcher and runs at
            // most once per checkLogin call.
            VivoUnionSDK.login(SdkManager.getShared().getTopActivity());
            MessageDispatcher.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() { // 15s 后仍未登录则再次登录
                    if (!loggedIn) {
                        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 25));
                        VivoUnionSDK.login(SdkManager.getShared().getTopActivity());
                    }
                }
            }, 15000L);
        } else {
            recordEvent(StringDecoder.decode(new byte[]{}, 206), 2);
        }
    }

    /**
     * Builds an intent from a decoded action and a URI assembled from decoded parts, with the top
     * activity's package name inserted twice, adds a decoded extra and starts it. A null top
     * activity throws here. initSdk registers this as PayAgent's open-app-detail callback.
     */
    public final void openAppSettings() {
        Activity activity = SdkManager.getShared().getTopActivity();
        Intent localIntent = new Intent(StringDecoder.decode(new byte[]{}, 241));
        localIntent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, 221)
                + activity.getPackageName() + StringDecoder.decode(new byte[]{}, 253)
                + activity.getPackageName()));
        localIntent.putExtra(StringDecoder.decode(new byte[]{}, 102),
                StringDecoder.decode(new byte[]{}, 189));
        activity.startActivity(localIntent);
    }

    /**
     * Wraps the action and status in one CodedValue and passes the same object first to
     * handleEvent, then to notifyListeners. Statuses used in this class: 0 after login, 1 after
     * logout or cancel, and 2 when checkLogin finds the hook check disabled.
     */
    public void recordEvent(String action, int status){
        CodedValue event = new CodedValue(action, status);

        CallbackDispatcher.getInstance().handleEvent(event);
        CallbackDispatcher.getInstance().notifyListeners(event);
    }

    // 获取启动 Activity 的类名
    public final String getLauncherActivityName(Context context) {
        // Returns the class name of the first activity in this app's own package that matches the
        // decoded action and category. It returns null when the context is null, the package info
        // cannot be read, or nothing matches. With several matches, the order returned by
        // queryIntentActivities decides the result.
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        // setPackage limits resolution to the package just read, so activities of other apps are
        // never returned.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 90), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 208));
        intent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo re : resolveInfos) {
            String packageName = StringDecoder.decode(new byte[]{}, 172) + re;
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 217), packageName);
        }

        ResolveInfo resolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }
    // 当前界面既不是容器也不是游戏主界面时返回 true
    public final boolean isForeignActivity(Context activity) {
        // The container class name comes from SplashAdConfig's bg image value and is compared as a
        // string with the activity's class name. Example: a top activity whose class equals the
        // launcher activity name makes inGameOrContainer true and the result false, so checkLogin
        // goes on; any other class, such as a settings screen, returns true and checkLogin stops.
        String container = SplashAdConfig.getInstance().getBgImage();
        String gameMain = getLauncherActivityName(activity);
        String acy = "";
        // A null activity leaves acy empty, and getLauncherActivityName returns null for it.
        if(activity!=null){
            acy = activity.getClass().getName();
        }
        String activityLogger = StringDecoder.decode(new byte[]{}, 75) + container + StringDecoder.decode(new byte[]{}, 187) + acy
                + StringDecoder.decode(new byte[]{}, 120) + gameMain;
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 71), activityLogger);
        boolean inGameOrContainer = acy.equals(container) || acy.equals(gameMain);
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 245) + inGameOrContainer);
        return !inGameOrContainer;
    }

    /**
     * Registers one VivoAccountCallback through VivoLoginManager with the top activity current at
     * init time; its callbacks drive loggedIn, payAfterLogin and the stored token.
     */
    public final void registerAccountListener() {
        Activity context = SdkManager.getShared().getTopActivity();

        // 账号管理回调
        VivoLoginManager.getInstance().registerLogin(context, new VivoAccountCallback()
        {
            // Marks the account logged in, fires the analytics event only when both token and
            // nickname are non-empty, records status 0, starts the async real-name query and saves
            // the token. The token must be saved before the payAfterLogin check, because the
            // restarted startPay reads it back and would otherwise request login again.
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userNickName) {
                // 登录成功
                loggedIn = true;
                if(!TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(userNickName)){
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 198));
                    AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 145));
                }
                recordEvent(StringDecoder.decode(new byte[]{}, 122), 0);
                queryRealName();
                // 记录 token
                saveToken(authToken);
                // 登录成功后继续支付
                if (payAfterLogin) {
                    payAfterLogin = false;
                    new VivoPayRequest().startPay();
                }
            }

            // Logout only records status 1; loggedIn is left unchanged.
            @Override
            public void onVivoAccountLogout(int code) {
                recordEvent(StringDecoder.decode(new byte[]{}, 97), 1);
            }

            // Setting loggedIn here stops the 15-second retry in checkLogin. The HookChecker
            // dialog is shown instead; its confirm kills the app and its cancel reopens login.
            @Override
            public void onVivoAccountLoginCancel() {
                // 登录取消
                recordEvent(StringDecoder.decode(new byte[]{}, 33), 1);
                loggedIn = true;

                if (dialog == null) {

                    dialog = new HookChecker(SdkManager.getShared().getTopActivity());
                }
                dialog.setListener(listener);
                dialog.show();
            }
        });
    }
    /**
     * 上报实名状态
     */
    public static void reportRealNameInfo(PaymentChannel paymentChannel, boolean isRealNamed, int ageLevel) {
        // Static bridge used by the real-name callback; it forwards to reportRealNameResult.
        paymentChannel.reportRealNameResult(isRealNamed, ageLevel);
    }
    /**
     * Turns the SDK's real-name flag and age level into one analytics event. The event carries a
     * name status, an age bucket, a fixed decoded field and, for positive levels, the exact age.
     * Unverified users and minors cause an extra event only when AppGuard.checkHookEnabled is
     * true; otherwise their fields keep the default decoded values.
     */
    public final void reportRealNameResult(boolean isRealNamed, int ageLevel) {
        String realName = StringDecoder.decode(new byte[]{}, 20);
        boolean accountCheckEnabled = AppGuard.checkHookEnabled();
        if (isRealNamed) {
            realName = StringDecoder.decode(new byte[]{}, 219);
        } else if (accountCheckEnabled) {  // 未实名认证
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 4));
            AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 158));
            realName = StringDecoder.decode(new byte[]{}, 216);
        }
        String age = StringDecoder.decode(new byte[]{}, 174);
        // Example: ageLevel 16 with the check enabled sends the minor event, picks the minor
        // bucket and adds "16" as the age. ageLevel 0 or below keeps the default bucket and omits
        // the age field. 18 and above is the adult bucket whatever the check returns.
        if (ageLevel >= 18) {
            age = StringDecoder.decode(new byte[]{}, 94);
        } else if(ageLevel < 18 && ageLevel >0 && accountCheckEnabled){
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 38));
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 71));
            AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 58), hashMap);

            age = StringDecoder.decode(new byte[]{}, 30);
        }

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 14), realName);
        hashMap.put(StringDecoder.decode(new byte[]{}, 247), age);
        hashMap.put(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 27));
        if (ageLevel > 0) {
            String userAge = String.valueOf(ageLevel);
            hashMap.put(StringDecoder.decode(new byte[]{}, 159), userAge);
        }
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 31));
        AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 57), hashMap);
    }

    /**
     * Registers initListener with SdkManager and starts pollTask on scheduler with no initial
     * delay and 200 ms between runs. The future and a canceller go to pollTask; the canceller
     * calls checkLogin, so the login check is reached through the polling task rather than
     * directly from init.
     */
    public final void startMissOrderPolling() {
        SdkManager.getShared().whenConfigReady(initListener);
        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(pollTask, 0L, 200L, TimeUnit.MILLISECONDS); // 每 200ms 轮询一次
        pollTask.setFuture(future);
        pollTask.setCanceller(new PollingTask.Cancellable() {
            @Override
            public void cancel() {
                checkLogin();
            }
        });
    }

    // 记录 MMKV 里面的 token
    public final void saveToken(String authToken) {
        // Stores the auth token in MMKV under a decoded key. getMissOrderFromCache passes the same
        // decoder arguments, so later payments and order queries read this value back.
        MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 103), authToken);
    }


    /**
     *  获取用户的实名信息
     */
    public final void queryRealName() {
        // 异步查询，在监听里面获取结果
        VivoUnionSDK.getRealNameInfo(SdkManager.getShared().getTopActivity(), new VivoRealNameInfoCallback() {
            // A failed query is ignored, so no real-name event is sent for that login.
            @Override
            public void onGetRealNameInfoFailed() {

            }

            // On success, the flag and age level go to reportRealNameInfo together with this
            // instance.
            @Override
            public void onGetRealNameInfoSucc(boolean isRealNamed, int ageLevel) {
                String message = StringDecoder.decode(new byte[]{}, 213) + isRealNamed + StringDecoder.decode(new byte[]{}, 178) + ageLevel;
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 190), message);
                reportRealNameInfo(PaymentChannel.this, isRealNamed, ageLevel);
            }

        });
    }

    /** 基础提供方法 */
    @Override
    public String getFeeInfoFileName() { return StringDecoder.decode(new byte[]{}, 78); }
    @Override public int getPayAttribute() { return PAY_ATTRIBUTE; }
    @Override public int getPayType() { return PAY_TYPE; }

    /**
     * A context that is not an IInApp only loads the fee table and calls onInitFinish; none of the
     * vivo setup runs. Otherwise the setup runs once. mIsInited is set before any step, so a
     * second call returns true at once even if this call later fails to load fee info and returns
     * false. initFeeInfo runs last and supplies mFeeInfo, which the missed-order handler from
     * initSdk matches prices against.
     */
    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (!initFeeInfo(context)) return false;
            onInitFinish();
            return true;
        }
        if (isInited()) return true;

        mIsInited = true;
        payAfterLogin = false;
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 201));

        // 订阅订单结果，成功后上报订单完成
        OrderStore.getInstance().addListener(orderCallback);
        HookLauncher.postHook(SdkManager.getShared().getTopActivity());

        VivoLoginManager.getInstance().onPrivacyAgreed(context);
        // 检测同步渠道
        checkAndSyncChannel();
        // 初始化其他操作
        initSdk(SdkManager.getShared().getApplication());
        // 注册账号监听
        registerAccountListener();
        // 开启轮询
        startMissOrderPolling();
        // 注册退出监听
        exitApp();
        // 读取计费档位表
        if (!initFeeInfo(context)) return false;
        onInitFinish();
        return true;
    }

    /**
     * Reads the stored value and asks vivo for missed-order results with it; an empty value is
     * only logged and is still passed to queryMissOrderResult.
     */
    public final void queryMissOrder() {
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 60));
        String missOrderNo = getMissOrderFromCache();
        if (TextUtils.isEmpty(missOrderNo)) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 100));
        }
        VivoUnionSDK.queryMissOrderResult(missOrderNo);
    }

    /**
     * Static bridge used by VivoPayRequest to read the stored value.
     */
    public static String getMissOrderNo(PaymentChannel banQuanService) {
        return banQuanService.getMissOrderFromCache();
    }

    /**
     * Returns the MMKV string under the decoded key, or an empty string when nothing is stored;
     * startPay treats empty as not logged in.
     */
    public final String getMissOrderFromCache() {
        return MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 103), "");
    }


    /**
     * 检测同步渠道
     */
    public final void checkAndSyncChannel() {
        // A stored flag records whether channel info was already fetched; when set, nothing is
        // requested. Otherwise an analytics event fires and channel info is requested
        // asynchronously.
        boolean hasSyncedChannel = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 47), false);
        String log = StringDecoder.decode(new byte[]{}, 50) + hasSyncedChannel;
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 144), log);
        // 已同步过则不再上报
        if(hasSyncedChannel)return;
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 3));
        AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 95));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // The callback sets a flag and stores the channel info before checking it, so even
                // an empty result is saved. Only non-empty info becomes VivoLoginManager's auth
                // code and triggers the second event.
                MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 87), true);
                // 存储渠道信息
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 153), channelInfo);
                String log = StringDecoder.decode(new byte[]{}, 154) + channelInfo;
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 220), log);
                if(TextUtils.isEmpty(channelInfo))
                    return;
                VivoLoginManager.getInstance().setAuthCode(channelInfo);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 56));
                AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 213));
            }
        });
    }

    /**
     * Handles only request code 10086 and reads order number, success flag and message from a
     * bundle extra; for that code, data and the bundle must be non-null. Success sets code 0, a
     * message equal to the decoded value sets 2, and any other failure sets 1, matching
     * payCallback. Every branch ends in onPayFinish.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 107));
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(StringDecoder.decode(new byte[]{}, 227));
            String orderNo = bundle.getString(StringDecoder.decode(new byte[]{}, 118));
            boolean isSuccess = bundle.getBoolean(StringDecoder.decode(new byte[]{}, 77));
            String msg = bundle.getString(StringDecoder.decode(new byte[]{}, 217));
            bundle.getString(StringDecoder.decode(new byte[]{}, 129));
            if (isSuccess) {
                currentPayment.setErrorCode(0);
                currentPayment.setStatusMessage(StringDecoder.decode(new byte[]{}, 2));
                onPayFinish(currentPayment);
                String message = StringDecoder.decode(new byte[]{}, 252) + orderNo;
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 141), message);
            } else {
                if (StringDecoder.decode(new byte[]{}, 181).equals(msg)) {
                    String message = StringDecoder.decode(new byte[]{}, 75) + orderNo;
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 137), message);
                    currentPayment.setErrorCode(2);
                    currentPayment.setStatusMessage(StringDecoder.decode(new byte[]{}, 91));
                } else {
                    String message = StringDecoder.decode(new byte[]{}, 29) + orderNo;
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 27), message);
                    currentPayment.setErrorCode(1);
                    currentPayment.setStatusMessage(StringDecoder.decode(new byte[]{}, 229));
                }
                onPayFinish(currentPayment);
            }
        }
    }

    // 新意图处理
    @Override
    public void onNewIntent(Intent intent) {
        // The base class sees every intent first; only a string extra equal to the decoded value
        // triggers PayAgent's privilege callback.
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        String vivoCallback = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 221));
        if (StringDecoder.decode(new byte[]{}, 164).equals(vivoCallback)) {
            PayAgent.getAgent().runVivoPrivilegeCallback();
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Only delegates; no pause state is kept here.
        super.onPause(activity);
    }

    // 首次 onResume 后 5s 触发一次缺单查询；支付中返回时 1s 后判定失败
    @Override
    public void onResume(Activity activity) {
        // resumeCount counts every resume, but only the first schedules the missed-order query,
        // 5000 ms later, on a Handler bound to the calling thread's looper.
        super.onResume(activity);
        resumeCount++;
        if (resumeCount == 1) {
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 38));
                    triggerQueryMissOrder(PaymentChannel.this);  // 缺单查询
                }
            }, 5000L);
        }
        // When paying is still true at resume, a background thread waits 1000 ms, then rechecks on
        // the top activity's UI thread. If payCallback or onActivityResult finished the payment
        // within that second, paying is false and nothing happens; otherwise currentPayment gets
        // -2 and onPayFinish runs.
        if (paying) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkManager.getShared().getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 仍在支付中则判定失败
                                if (paying && currentPayment != null) {
                                    currentPayment.setErrorCode(-2);
                                    onPayFinish(currentPayment);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Static bridge used by the delayed task in onResume.
     */
    public static void triggerQueryMissOrder(PaymentChannel banQuanService) {
        banQuanService.queryMissOrder();
    }

    /* ============= 初始化相关 ============= */

    public final void initSdk(Context context) {
        // PrefsStore is initialised with the top activity rather than the context argument; the
        // context is used only to register the missed-order handler.
        PrefsStore.init(SdkManager.getShared().getTopActivity());  // 初始化存储工具
        // 打开应用详情
        PayAgent.getAgent().setOpenAppDetailCallback(new Runnable() {
            // Runs openAppSettings whenever PayAgent asks to show the app details page.
            @Override
            public void run() {
                openAppSettings();
            }
        });
        //  设置退出游戏回调
        PayAgent.getAgent().setOpenExitGameCallback(new Runnable() {
            // The exit request moves onto the top activity's UI thread before VivoUnionSDK.exit
            // shows its dialog.
            @Override
            public void run() {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 234));
                // 拉起vivo退出框
                SdkManager.getShared().getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getShared().getTopActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 56));
                            }

                            // PayAgent is told about the exit first, and only then are the app
                            // processes killed, so its exit handling runs while the process is
                            // still alive.
                            @Override
                            public void onExitConfirm() {
                                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 97));
                                PayAgent.getAgent().onGameExit();
                                AppGuard.killAppProcesses(SdkManager.getShared().getTopActivity());
                            }
                        });
                    }
                });
            }
        });


        // Any Throwable from the registration is only logged at debug level, and initSdk returns
        // normally; exceptions thrown later inside process are outside this try.
        try {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 107));
            // 注册缺单处理回调
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                // Each non-null entry with a non-empty price is matched by level against the fee
                // table. Each matching item becomes a PayParams with error code 0, handed to
                // PayAgent.waitForOrderResult; several items with the same level produce several
                // calls. Entries without a price are skipped before their transaction number is
                // collected, so they are not reported complete.
                @Override
                public void process(List missList) {
                    String message = StringDecoder.decode(new byte[]{}, 93) + missList;
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 52), message);

                    if (missList == null || missList.size() == 0) {
                        return;
                    }

                    List<String> transitNoList = new ArrayList<>();
                    for (int i = 0; i < missList.size(); i++) {
                        if (missList.get(i) == null) {
                            continue;
                        }

                        message = StringDecoder.decode(new byte[]{}, 111) + ((OrderResultInfo) missList.get(i)).getCpOrderNumber();
                        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 141), message);

                        if (TextUtils.isEmpty(((OrderResultInfo) missList.get(i)).getProductPrice())) {
                            continue;
                        }

                        // 按金额匹配本地计费档位
                        for (XmlLoader.XmlItem item : mFeeInfo.getItems()) {
                            // The price is parsed with Integer.parseInt for every fee item, and a
                            // non-numeric price throws NumberFormatException. Example: price "600"
                            // matches only items whose level is 600.
                            if (item.getLevel() == Integer.parseInt(((OrderResultInfo) missList.get(i)).getProductPrice())) {
                                PayParams params = new PayParams();
                                params.setPayId(item.getName());
                                params.setChannel(item.getValue());
                                params.setState(item.getLevel());
                                params.setPayUrl(item.getDescription());
                                params.setErrorCode(0);
                                PayAgent.getAgent().waitForOrderResult(params);
                            }
                        }

                        // The transaction number is collected whether or not any fee item matched.
                        transitNoList.add(((OrderResultInfo) missList.get(i)).getTransNo());
                    }

                    message = StringDecoder.decode(new byte[]{}, 149) + transitNoList.size();
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 113), message);
                    // All collected numbers go to vivo in one reportOrderComplete call; when every
                    // entry was skipped, the call still happens with an empty list.
                    VivoUnionSDK.reportOrderComplete(transitNoList, true);
                }
            });
        } catch (Throwable e) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 80) + e);
        }
    }

    /* ============= 下单 ============= */

    public class VivoPayRequest {
        /**
         * Shown by startPay during the 500 ms delay and dismissed inside the delayed task.
         */
        public ProgressDialog progressDialog;
        /**
         * Field initialisers run before the constructor body, so appId is read from PayAgent as
         * soon as the request is created.
         */
        public String appId = PayAgent.getAgent().getPayParam(StringDecoder.decode(new byte[]{}, 168));     // vivo 应用 id
        public String signKey;   // 签名用的 key
        public String cpOrderNo;
        public String signature;
        /**
         * Reads the signing key and builds a fresh order number; currentPayment must already be
         * set because buildOrderNo reads its product name. Order numbers of 64 characters or more
         * are cut to their first 60: for example, 70 characters become 60, while 63 stay
         * unchanged.
         */
        public VivoPayRequest() {
            PayAgent.getAgent().getPayParam(StringDecoder.decode(new byte[]{}, 72));
            this.signKey = PayAgent.getAgent().getPayParam(StringDecoder.decode(new byte[]{}, 4));
            this.cpOrderNo = getOrderNo(PaymentChannel.this);
            if(cpOrderNo.length() >= 64){
                cpOrderNo =cpOrderNo.substring(0,60);
            }
            String state = "" + currentPayment.getState();

            String channel = currentPayment.getPayUrl();
            String channelId = currentPayment.getPayUrl();
            signature = null;

        }
        /**
         * 格式化金额
         */
        public final String formatAmount(int goodsNum) {
            // Values 1 to 9 and 10 to 99 get a decoded prefix before the digits. 100 and above are
            // split into the value divided by 100, the tens digit and the units digit, around a
            // decoded separator. 0 or negatives return the default decoded value. Example: 1234
            // gives yuanFront 12, te 3 and qian 4, so the result is 12, the separator, then 34.
            String amount = StringDecoder.decode(new byte[]{}, 97);
            if (goodsNum > 0 && goodsNum < 10) {
                return StringDecoder.decode(new byte[]{}, 194) + goodsNum;
            } else if (goodsNum >= 10 && goodsNum < 100) {
                return StringDecoder.decode(new byte[]{}, 145) + goodsNum;
            } else if (goodsNum >= 100) {
                int yuanFront = goodsNum / 100;
                int te = goodsNum % 100 / 10;
                int qian = goodsNum % 10;
                amount = yuanFront + StringDecoder.decode(new byte[]{}, 183) + te + qian;
            }
            return amount;
        }
        /**
         * The stored token decides the path. Empty means login first with payAfterLogin set, and
         * onVivoAccountLogin restarts the payment with a new request and order number. Non-empty
         * shows a progress dialog and starts the payment 500 ms later.
         */
        public void startPay() {
            String missOrderNo = getMissOrderNo(PaymentChannel.this);
            String missOrderLog = StringDecoder.decode(new byte[]{}, 58) + missOrderNo;
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 158), missOrderLog);
            // 没有记录时先拉起登录，登录成功后再支付
            if(TextUtils.isEmpty(missOrderNo)){
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 226));
                payAfterLogin = true;
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 33));
                AnalyticsManager.getInstance().event(SdkManager.getShared().getContext(), StringDecoder.decode(new byte[]{}, 57));
                VivoUnionSDK.login(SdkManager.getShared().getTopActivity());
            } else {
                progressDialog = ProgressDialog.show(SdkManager.getShared().getTopActivity(),
                        StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 236));

                // The notify URL comes from DeviceInfoCollector.decryptValue with two decoded
                // arguments and is used both in the signed map and as the pay info's notify URL.
                String notification = DeviceInfoCollector.decryptValue(StringDecoder.decode(new byte[]{}, 92),
                        StringDecoder.decode(new byte[]{}, 250));
                // 500ms 后签名并拉起 vivo 支付
                new Handler().postDelayed(new Runnable() {
                    // Runs on the looper of the thread that called startPay. The signed map and
                    // VivoPayInfo use the same values: the amount is currentPayment's state, both
                    // product name and description are its pay URL, and extUid is the stored token
                    // read again at this point.
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String extUid = getMissOrderNo(PaymentChannel.this);
                        HashMap<String, String> vivoParams = new HashMap<String, String>();
                        vivoParams.put(StringDecoder.decode(new byte[]{}, 67), appId);
                        vivoParams.put(StringDecoder.decode(new byte[]{}, 23), cpOrderNo);
                        vivoParams.put(StringDecoder.decode(new byte[]{}, 149), "" + currentPayment.getState());
                        vivoParams.put(StringDecoder.decode(new byte[]{}, 24), currentPayment.getPayUrl());
                        vivoParams.put(StringDecoder.decode(new byte[]{}, 62), currentPayment.getPayUrl());
                        vivoParams.put(StringDecoder.decode(new byte[]{}, 204), notification);
                        // The ext info JSON enters the signed map as a string, and the same string
                        // is set as ext info, so the signed text and the sent text match; a
                        // JSONException leaves whichever fields were already added.
                        JSONObject jsobj = new JSONObject();
                        try {
                            jsobj.put(StringDecoder.decode(new byte[]{}, 180), DeviceInfoCollector.getSettingsId());
                            jsobj.put(StringDecoder.decode(new byte[]{}, 167), DeviceInfoCollector.getPackageName());
                            jsobj.put(StringDecoder.decode(new byte[]{}, 206), currentPayment.getMessage());
                            jsobj.put(StringDecoder.decode(new byte[]{}, 153), currentPayment.getProductName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        vivoParams.put(StringDecoder.decode(new byte[]{}, 27), jsobj.toString());
                        String log = StringDecoder.decode(new byte[]{}, 18) + jsobj.toString();
                        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 149), log);
                        // NativeAdHelper.sign signs the map with signKey; the result is kept on
                        // the request and passed as the vivo signature.
                        signature = NativeAdHelper.sign(vivoParams, signKey);

                        VivoPayInfo payInfo;
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(currentPayment.getPayUrl())
                                .setProductDesc(currentPayment.getPayUrl())
                                .setCpOrderNo(cpOrderNo)
                                .setNotifyUrl(notification)
                                .setOrderAmount("" + currentPayment.getState())
                                .setVivoSignature(signature)
                                .setAppId(appId)
                                .setExtInfo(jsobj.toString())
                                .setExtUid(extUid);
                        payInfo = builder.build();

                        String logDebug = StringDecoder.decode(new byte[]{}, 93) + payInfo.toMapParams().toString();
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 68), logDebug);
                        // payV2 reports its outcome to payCallback.
                        VivoUnionSDK.payV2(SdkManager.getShared().getTopActivity(), payInfo, payCallback);
                    }
                },500L);
            }
        }
    }

    /**
     * Static bridge used by the VivoPayRequest constructor.
     */
    public static String getOrderNo(PaymentChannel banQuanService) {
        return banQuanService.buildOrderNo();
    }

    /**
     * 生成订单流水号：日期 + 毫秒后 3 位 + 随机 4 位 + 设备信息，有商品名时追加商品名
     */
    public final String buildOrderNo() {

        // The decoded date pattern is applied to the same millisecond reading whose last three
        // digits are appended. Example: a reading ending in 123 adds 123 after the date text.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 18));
        long currentInit = System.currentTimeMillis();
        String dateStr = String.valueOf(currentInit);
        String time = "" + sdf.format(new Date(currentInit));
        time += dateStr.substring(dateStr.length() - 3, dateStr.length());
        Random random = new Random();
        // Masking with 0xFFFFFFFFL turns the signed int into a value from 0 to 4294967295, so
        // negative ints never reach the format; substring(0, 4) needs the formatted text to be at
        // least four characters long.
        long low = random.nextInt() & 0xFFFFFFFFL;
        String rad = String.format(StringDecoder.decode(new byte[]{}, 162), low);
        rad = rad.substring(0, 4);

        time = time + rad;
        time = time + StringDecoder.decode(new byte[]{}, 73);
        time = time + DeviceInfoCollector.getPackageKey();
        time = time + StringDecoder.decode(new byte[]{}, 177);
        time = time + DeviceInfoCollector.getCachedId();
        // 有商品名时追加，没有的话就不带
        if (currentPayment.getProductName() != null && !"".equals(currentPayment.getProductName())) {
            time = time + StringDecoder.decode(new byte[]{}, 29);
            time = time + currentPayment.getProductName();
        }
        return time;
    }

    /**
     * paying is set before the init check, so an uninitialised call sets -2 and onPayFinish clears
     * the flag again. currentPayment must be stored before VivoPayRequest is created, because its
     * constructor reads it.
     */
    @Override
    public void pay(Activity ac, PayParams currentPayment) {
        paying = true;
        if (!isInited()) {
            currentPayment.setErrorCode(-2);
            onPayFinish(currentPayment);
            return;
        }
        this.currentPayment = currentPayment;
        new VivoPayRequest().startPay();

    }

    /**
     * Only userId, the zone id as a string and gameUserName reach VivoRoleInfo; the remaining role
     * fields are empty strings, and the other arguments are ignored.
     */
    @Override
    public void reportUserGameInfo(String userId, String gameUserName, int gameZoneId, String gameZoneName, String vipLevel, String userBalance, int partyId, int partyRole, String partyRoleID) {
        // 上报游戏内角色信息
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(userId, "" + gameZoneId, gameUserName, "", ""));
    }

}
