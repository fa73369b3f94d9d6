/*
 * Binds to a remote plugin service over AIDL, registers callbacks with it, and turns its
 * binder-thread callbacks into account and payment notifications for UnionSdkManager on the main
 * thread. start() may launch the plugin Activity, then binds after a short delay; bindWithRetry
 * retries the bind up to three times before reporting failure 3 to the listener. The versionCode
 * chooses between two registration protocols. A disconnect sets the reconnecting flag, so the next
 * successful connection replays login state and any pending command instead of reporting result 0.
 */
package com.vivo.unionsdk.connect;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

public class PluginConnection extends BaseConnection {

    private boolean activityLaunched = false;  // 是否已尝试拉起插件Activity
    /**
     * Plugin version given to the constructor; values below 600 select the older callback
     * registration in onServiceConnected.
     */
    private int versionCode = 0;
    private boolean reconnecting = false; //处于重连状态
    /**
     * Only the latest command from sendCommand is kept; it is sent and cleared only on a
     * connection that follows a disconnect.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Bind attempts in the current retry cycle; reset to 0 on success or after the third failure.
     */
    private int retryCount;

    /**
     * Null until the first connection and again after a disconnect; registerClientType depends on
     * it being set.
     */
    private ExecuteServiceAIDL aidlService;
    /**
     * Bound to the main looper so that callbacks arriving on binder threads reach PluginManager
     * and UnionSdkManager on the main thread.
     */
    private Handler handler;

    /**
     * 处理插件 Service 的连接回调，包括连接成功、断开连接及连接失败的处理。
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            aidlService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // With versionCode 599 the four legacy callbacks and the current screen
                // orientation are registered; with 600 or more only clientCallback is registered,
                // plus a fresh Binder passed to registerProcessDeath.
                if (versionCode < 600) {
                    // 插件版本小于 600 时，进行旧的回调注册
                    aidlService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    // 插件版本大于等于 600 时，使用新的注册方式，并注册进程死亡回调
                    aidlService.registerClient(clientCallback, context.getPackageName(), appKey, clientType, 4771);
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // When registration fails, the method rebinds and returns early, so reconnecting
                // keeps its value and the listener is not told of success.
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder2.decode(new byte[]{}, 3)).append(activityLaunched)
                        .append(StringDecoder2.decode(new byte[]{}, 130)).append(retryCount);
                LOG.e(StringDecoder2.decode(new byte[]{}, 26), sb.toString());
                bindWithRetry();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 148) + reconnecting);
            // Result 0 is reported only on a first connection; after a disconnect the remote side
            // is brought back to the client's state instead.
            if (reconnecting) {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                // Login state is restored only when PluginManager holds PayParams for this
                // package; the parent's params are added only when the child is ready and the
                // parent id resolves.
                PayParams payParams = PluginManager.getInstance().getPluginByPackage(context.getPackageName());
                if (payParams != null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 14) + payParams.getUserId());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(payParams);
                    if (payParams.isReady()) {
                        PayParams parentPluginByPackage = PluginManager.getInstance().getPluginById(payParams.getParentId());
                        if (parentPluginByPackage != null) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 14) + parentPluginByPackage.getUserId());
                            restoreLoginStateCommand.addParentParam(parentPluginByPackage);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
                }
                // The pending command goes after the reconnect and restore commands, so it reaches
                // the server once the session has been rebuilt.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            } else {
                listener.onResult(0);
            }
            // Cleared on every path that gets past registration.
            reconnecting = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 117) + componentName);
            // Dropping the stale interface and setting reconnecting makes the next
            // onServiceConnected replay state; recoverOrders runs right away, not on reconnect.
            aidlService = null;
            reconnecting = true;
            UnionSdkManager.getInstance().recoverOrders();
        }
    };

    /**
     * Registered only by the version 600 and later path; each command response is forwarded to
     * CommandClient with the flag true.
     */
    private IClient clientCallback = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandType, String response) {
            CommandClient.getInstance().onReceiveServerCommand(commandType, response, true);
        }
    };

    /**
     * 账号相关的回调
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {

        /**
         * 用户成功登录的回调
         */
        @Override
        public void loginResult(String openId, String token, String pkgName) {
            LOG.i(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 239));
            // The third callback argument is stored as the user name, and only openId and token
            // are set besides it.
            final PayParams payParams = new PayParams();
            payParams.setOpenId(openId);
            payParams.setToken(token);
            payParams.setUserName(pkgName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Registration with PluginManager comes before loginWithAccount, inside one
                    // posted task, so the login sees the registered params.
                    PluginManager.getInstance().register(context.getPackageName(), payParams, null);
                    UnionSdkManager.getInstance().loginWithAccount(payParams);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 129));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both loginCancel and updateCancel call onLoginRequest; they differ only in
                    // the string argument they pass.
                    UnionSdkManager.getInstance().onLoginRequest(StringDecoder2.decode(new byte[]{}, 161));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 57));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginRequest(StringDecoder2.decode(new byte[]{}, 1));
                }
            });
        }
    };

    /**
     * 游戏自身普通商品类支付的回调
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        /**
         * 支付结束的回调
         *
         * @param tradeNo 订单号
         * @param isSuccess 是否支付成功
         * @param errorCode	支付失败的错误码
         */
        @Override
        public void payResult(final String tradeNo, final boolean isSuccess, final String errorCode, String vivoTradeNo, String signatureContent) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 165) + tradeNo
                    + StringDecoder.decode(new byte[]{}, 17) + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the trade number goes into the result info. Outcomes map three ways:
                    // success, one specific failure code, or any other code passed through with
                    // the result. A null errorCode makes equals return false, so it takes the last
                    // branch.
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(tradeNo).build();
                    // 如果支付成功回调
                    if (isSuccess) {
                        UnionSdkManager.getInstance().notifyPayResult(info, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 62).equals(errorCode)){ // 如果支付失败回调
                        UnionSdkManager.getInstance().notifyPayFailed(info, false, false);
                    } else {
                        UnionSdkManager.getInstance().notifyPayResultWithCode(info, errorCode, false);
                    }
                }
            });
        }

        /**
         * 充值结束的回调
         *
         * @param tradeNo 订单号
         * @param isSuccess 是否充值成功
         * @param errorCode 充值失败的错误码
         */
        @Override
        public void rechargeResult(final String tradeNo, final boolean isSuccess, final String errorCode, String vivoTradeNo, String signatureContent) {
            // This log records only the error code, not the trade number.
            LOG.i(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 22) + errorCode);
            // 如果充值成功
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same three-way mapping as payResult, with its own failure-code
                    // constant.
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(tradeNo).build();
                    if (isSuccess) {
                        UnionSdkManager.getInstance().notifyPayResult(info, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 16).equals(errorCode)) { // 如果充值失败
                        UnionSdkManager.getInstance().notifyPayFailed(info, false, false);
                    } else {
                        UnionSdkManager.getInstance().notifyPayResultWithCode(info, errorCode, false);
                    }
                }
            });
        }
    };

    /**
     * 游戏自身单个商品支付的回调
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        /**
         * 支付结束的回调
         *
         * @param tradeNo 订单号
         * @param isSuccess 是否支付成功
         * @param errorCode 支付失败的错误码
         */
        @Override
        public void payResult(final String tradeNo, final boolean isSuccess, final String errorCode, String vivoTradeNo, String signatureContent) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 115) + tradeNo
                    + StringDecoder.decode(new byte[]{}, 203) + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same three-way mapping as the other payment callbacks.
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(tradeNo).build();
                    // 如果支付成功回调
                    if (isSuccess) {
                        UnionSdkManager.getInstance().notifyPayResult(info, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 148).equals(errorCode)){ // 如果支付失败回调
                        UnionSdkManager.getInstance().notifyPayFailed(info, false, false);
                    } else {
                        UnionSdkManager.getInstance().notifyPayResultWithCode(info, errorCode, false);
                    }
                }
            });
        }
    };

    public PluginConnection(Context context, String appKey, int clientType, int versionCode, ConnectionListener listener) {
        super(context, appKey, clientType, listener);
        this.versionCode = versionCode;
        // The main looper is used because context may not be an Activity, and the callbacks need a
        // thread with a looper.
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // 常规机型，拉起插件Activity
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }
        // The bind runs 100 ms later on the main thread; the retry cycle starts only when the
        // first bindService call returns false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isBind = bindRemoteService();
                LOG.i(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 56) + versionCode
                        + StringDecoder2.decode(new byte[]{}, 171) + isBind);
                // 如果未绑定成功，没有超过最大重试次数，也尝试启动一次绑定
                if (!isBind && retryCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);
    }

    public int getVersion() {
        return versionCode;
    }

    public ExecuteServiceAIDL getAidlService() {
        return aidlService;
    }

    /**
     * Uses the same threshold that onServiceConnected applies when it chooses the registration
     * protocol.
     */
    public boolean isVersionBelow600() {
        return versionCode < 600;
    }

    /**
     * 返回插件版本是否小于620
     */
    public boolean isVersionBelow620() {
        return versionCode < 620;
    }

    public void sendCommand(BaseCommand command) {
        LOG.i(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 97) + command);
        // This overwrites any command still pending, then rebinds; binding again while already
        // bound still goes through bindWithRetry's counting.
        pendingCommand = command;
        //启动绑定服务
        bindWithRetry();
    }

    private boolean bindRemoteService() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder2.decode(new byte[]{}, 182));
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 238));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 62)));
        // True means only that the bind was requested; the binder arrives later through
        // serviceConnection, and a false result starts the retries.
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 拉起插件Activity
     */
    private void startPluginActivity() {
        try {
            Intent activityIntent = new Intent();
            activityIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 181)));
            // NEW_TASK is required because context may not be an Activity; if starting fails, the
            // exception is logged and activityLaunched stays false, so the next retry tries again.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 173));
        }
    }

    /**
     * 绑定插件Service重试
     */
    private void bindWithRetry() {
        // The Activity is launched at most once per retry cycle, because activityLaunched stays
        // true until the cycle ends.
        if (!activityLaunched) {
            // 尝试拉起插件Activity
            startPluginActivity();
        }
        retryCount++;
        // Retries run at once by recursion, with no delay. Trace: attempts one, two and three
        // fail, which brings retryCount to 3; since 3 is not less than 3, both fields reset and
        // the listener receives 3.
        boolean isBind = bindRemoteService();
        if (isBind) {
            // Success resets the cycle so that a later disconnect or sendCommand starts again with
            // three attempts.
            activityLaunched = false;
            retryCount = 0;
            return;
        }
        if (retryCount < 3) {
            bindWithRetry();
        } else {
            activityLaunched = false;
            retryCount = 0;
            if (listener != null) {
                listener.onResult(3);
            }
        }
    }

    public void registerClientType(int clientType) {
        try {
            // The field is updated before the remote call, so later registrations use the new type
            // even if this one fails; when aidlService is null, the resulting exception is caught
            // and only logged.
            this.clientType = clientType;
            aidlService.registerClient(clientCallback, context.getPackageName(), appKey, clientType, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 60) + e);
        }
    }
}
