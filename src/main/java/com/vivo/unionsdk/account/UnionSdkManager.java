/*
 * Coordinates a host app's calls into a separate service process and routes that service's replies
 * back to the app's callbacks. initSdk must run first: it stores the application context, creates
 * the main-thread Handler, the router, the PayLauncher and the SessionManager, and registers a
 * package broadcast receiver and lifecycle listeners. Most public calls post to the main thread
 * and check readiness through checkReady. When the controller is ready they send a command through
 * CommandClient; otherwise they record a pendingAction code and show a progress dialog, and
 * launchSdk(0) replays that action later. Replies arrive through the notify and on methods, which
 * look up the stored callbacks, invoke them once and drop them.
 */
package com.vivo.unionsdk.account;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.missorder.MissOrderHandler;
import com.vivo.sdkplugin.report.DataMasker;
import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.SdkCore;
import com.vivo.unionsdk.SdkRouter;
import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.account.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.account.lifecycle.ActivityStateTracker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.connect.BaseConnection;
import com.vivo.unionsdk.connect.PluginConnection;
import com.vivo.unionsdk.connect.SessionManager;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Only getInstance creates this class, so all state below is shared by the whole process. Much of
 * it is touched from posted main-thread runnables, and some of it directly from the caller's
 * thread.
 */
public class UnionSdkManager {

  private static UnionSdkManager instance;
  /**
   * Source of transaction numbers for recharge orders. getTransNo post-increments it, so the first
   * order is numbered 0, the next 1, and so on for the life of the process.
   */
  private static int sequence;
  private Activity activity;
  private SessionManager sdkController;
  private Context context;
  private Handler mainHandler;
  private SdkRouter sessionManager;
  private ProgressDialog progressDialog;
  /**
   * Code for the one action queued while the controller was not ready: -1 none, 0 account center,
   * 1 pay, 2 pay with hold type, 3 recharge, 4 register account, 5 sign pay, 6 miss-order handler.
   * A newer queued call overwrites an older one, so only the latest waiting request is replayed.
   */
  private int pendingAction;
  /**
   * Hold type argument saved by payWithHoldType when it queues pendingAction 2. launchSdk passes
   * it back on replay.
   */
  private int pendingPayType;
  /**
   * Counts how often recoverOrders has asked for the assist view again. It stops at 5 and is never
   * reset in this class.
   */
  private int retryCount;
  private FillRealNameCallback realNameCallback;
  private ResultCallback loginCallback;
  private String pendingAccount;
  private String pendingToken;
  private String pendingParam1;
  private String pendingParam2;
  private VivoPayInfo payInfo;
  private VivoExitCallback exitCallback;
  private VivoPayCallback payCallback;
  private VivoRechargeInfo rechargeInfo;
  private VivoCommunityCallback communityCallback;
  private SignPayInfo signPayInfo;
  private SignPayResultCallback signCallback;
  private VivoRealNameInfoCallback realNameInfoCallback;
  private PayInfoCallback payInfoCallback;
  private MissOrderEventHandler missOrderHandler;
  /**
   * Pending payment callbacks keyed by the transaction number or the merchant order number,
   * whichever the caller's key method returned. The notifyPay methods look them up with the
   * matching key and remove them. recoverOrders fails all of them at once.
   */
  private HashMap<String, VivoPayCallback> payCallbacks;
  /**
   * Sign-pay callbacks keyed by agreement number. sendPayToken removes one when its result
   * arrives.
   */
  private HashMap<String, SignPayResultCallback> signCallbacks;
  /**
   * Created lazily by addAccountCallback. As a HashSet it holds each listener once, however often
   * the same one is added.
   */
  private HashSet<VivoAccountCallback> accountCallbacks;
  /**
   * Callbacks for invokeCallback keyed by the caller's request key. A second request with the same
   * key replaces the first.
   */
  private Map<String, VivoCallback> vivoCallbacks;
  /**
   * Integration type read from the config in initSdk. Values 0, 1 and 2 choose different branches
   * in logout, payment and assist-view handling. pay maps -1 to 1 when it registers the client
   * type.
   */
  private int appType;
  private String hostPackage;
  private MissOrderHandler orderManager;
  private PayLauncher assistHelper;
  /**
   * Set true only by sendMissOrderCommand and false when setMissOrderHandler finds the pay feature
   * unsupported. requestUserInfo and reportPayChannels do nothing while it is false.
   */
  private boolean payReady;
  private boolean secretaryRegistered;
  private VibrateStatusCallback vibrateCallback;
  private SecretaryHandler secretaryHandler;
  /**
   * Width and height for the assist view. setAssistViewSize sets it, or updateAssistView loads it
   * lazily from SdkCore.
   */
  private int[] assistSize;
  /**
   * Starts true and is reset to true in initSdk. setAssistVisible changes it. When it is false and
   * no plugin record exists, updateAssistView shows nothing.
   */
  private boolean assistVisible;
  private boolean selfCheck;
  /**
   * Shutdown hook created once by the first launchSdk(0). When the process ends it asks the
   * service to hide the assist view.
   */
  private Thread shutdownThread;

  /**
   * Only initialises the fields. Nothing here touches Android APIs, because the context, the
   * handler and the controllers exist only after initSdk.
   */
  private UnionSdkManager() {
    this.secretaryRegistered = false;
    this.assistVisible = true;
    this.selfCheck = true;
    this.shutdownThread = null;
    this.payCallbacks = new HashMap<String, VivoPayCallback>();
    this.signCallbacks = new HashMap<String, SignPayResultCallback>();
    this.vivoCallbacks = new HashMap<String, VivoCallback>();
    this.pendingAction = -1;
    // Listens for package broadcasts whose URI names one specific package. For the two actions it
    // handles it restarts the controller, debounced by 500 ms.
    this.networkReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        final Uri data = intent.getData();
        // For a package URI the scheme-specific part is the package name. A broadcast without data
        // yields null and fails the check below.
        final String s = (data != null) ? data.getSchemeSpecificPart() : null;
        LOG.i(StringDecoder.decode(new byte[]{}, 175),
            StringDecoder.decode(new byte[]{}, 56) + action
                + StringDecoder.decode(new byte[]{}, 62) + s);
        if (!StringDecoder2.decode(new byte[]{}, 198).equals(s)) {
          return;
        }
        if (StringDecoder.decode(new byte[]{}, 84).equals(action)) {
          // Removing any pending run before posting again collapses a burst of broadcasts into one
          // restart. The restart runs 500 ms after the last broadcast in the burst.
          UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.refreshRunnable);
          UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.refreshRunnable, 500L);
        } else if (StringDecoder2.decode(new byte[]{}, 208).equals(action)) {
          UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.refreshRunnable);
          UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.refreshRunnable, 500L);
        }
      }
    };
    // Restarts the session controller and clears the PayLauncher's pending flags. It runs on the
    // main handler and only after initSdk, because the receiver is registered there.
    this.refreshRunnable = new Runnable() {
      @Override
      public void run() {
        UnionSdkManager.this.sdkController.start();
        if (UnionSdkManager.this.assistHelper != null) {
          UnionSdkManager.this.assistHelper.resetPendingFlags();
        }
      }
    };
  }

  private BroadcastReceiver networkReceiver;
  private Runnable refreshRunnable;

  /**
   * Registers networkReceiver on the application context with two actions and one data scheme. It
   * is called once from initSdk, and this class never unregisters it.
   */
  private void registerReceiver() {
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(StringDecoder.decode(new byte[]{}, 98));
    intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 86));
    intentFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 225));
    this.context.registerReceiver(this.networkReceiver, intentFilter);
  }

  /**
   * Sends a fixed event with no parameters to PayReporter. pay and payWithHoldType call it each
   * time a payment passes the PayLauncher gate.
   */
  private void reportStatus() {
    PayReporter.reportWithParams(this.context,
        StringDecoder2.decode(new byte[]{}, 30), new String[]{});
  }

  /**
   * Asks the service to start miss-order handling, then wraps the current missOrderHandler in a
   * new MissOrderHandler. Setting payReady last is what unlocks requestUserInfo and
   * reportPayChannels.
   */
  private void sendMissOrderCommand() {
    final MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
    CommandClient.getInstance()
        .sendCommandToServer(this.context.getPackageName(), missOrderHandlerCommand);
    this.orderManager = new MissOrderHandler(this.context, this.missOrderHandler);
    this.payReady = true;
  }

  /**
   * Sends the register command and marks the secretary as registered. notifyMessageCount forwards
   * counts only after this flag is set.
   */
  private void sendRegisterSecretary() {
    final RegisterSecretaryCommand registerSecretaryCommand = new RegisterSecretaryCommand();
    CommandClient.getInstance()
        .sendCommandToServer(this.context.getPackageName(), registerSecretaryCommand);
    this.secretaryRegistered = true;
  }

  /**
   * Hooks activity-state changes and configuration changes. It is called once at the end of
   * initSdk, after the router and the session controller exist.
   */
  private void registerCallbacks() {
    ActivityStateTracker.getInstance().addListener(new ActivityStateListener() {
      @Override
      public void setState(final int n) {
        switch (n) {
          // State 4 is the state in which updateAssistView is willing to show the view. Payment is
          // stopped first for types 0 and 1, the assist view is requested, and the worker stops
          // for type 0.
          case 4: {
            if ((UnionSdkManager.this.appType == 0 || UnionSdkManager.this.appType == 1)
                && UnionSdkManager.this.sessionManager.isEnabled()) {
              UnionSdkManager.this.sessionManager.stopPayment();
            }
            UnionSdkManager.this.updateAssistView(StringDecoder2.decode(new byte[]{}, 119));
            if (UnionSdkManager.this.appType == 0) {
              UnionSdkManager.this.sessionManager.stopWorker();
            }
            break;
          }
          // hideAssistAfter hides only if the state is no longer 4, so a quick return to state 4
          // keeps the view. The 200 ms value is sent as the hide delay.
          case 5: {
            UnionSdkManager.this.hideAssistAfter(200L, StringDecoder.decode(new byte[]{}, 219));
            if (UnionSdkManager.this.appType == 0) {
              UnionSdkManager.this.sessionManager.refreshState();
            }
            break;
          }
          case 6: {
            // After 200 ms the state is checked again, so a brief pass through state 6 sends no
            // logout. If it is still 6, logout code 20001 is requested and payment is restarted
            // for types 0 and 1 when it is not enabled.
            UnionSdkManager.this.mainHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                if (ActivityStateTracker.getInstance().getState() == 6) {
                  UnionSdkManager.this.requestLogout(20001);
                  if ((UnionSdkManager.this.appType == 0 || UnionSdkManager.this.appType == 1)
                      && !UnionSdkManager.this.sessionManager.isEnabled()) {
                    UnionSdkManager.this.sessionManager.startPayment();
                  }
                }
              }
            }, 200L);
            break;
          }
          // Same as state 5 except that the hide request carries a 0 ms delay.
          case 7: {
            UnionSdkManager.this.hideAssistAfter(0L, StringDecoder2.decode(new byte[]{}, 179));
            if (UnionSdkManager.this.appType == 0) {
              UnionSdkManager.this.sessionManager.refreshState();
            }
            break;
          }
          default: {
            break;
          }
        }
      }
    });
    this.context.registerComponentCallbacks(new ComponentCallbacks() {
      @Override
      public void onConfigurationChanged(final Configuration configuration) {
        // checkReady(false) shows no toast. The configuration command is sent only when the
        // controller state is 0.
        if (UnionSdkManager.this.checkReady(false)) {
          CommandClient.getInstance().sendCommandToServer(
              UnionSdkManager.this.context.getPackageName(), new ConfigurationChangedCommand());
        }
      }

      @Override
      public void onLowMemory() {
      }
    });
  }

  /**
   * Fails every outstanding payment with code -100 and a result carrying only its key as
   * transaction number, then empties the map. For at most 5 calls it also asks for the assist view
   * again, but only when the worker is a PluginConnection not below version 620 and an activity is
   * on top. Any exception is logged, not thrown.
   */
  public void recoverOrders() {
    final boolean b = ActivityStateTracker.getInstance().getCurrentActivity() != null;
    LOG.i(StringDecoder2.decode(new byte[]{}, 81),
        StringDecoder2.decode(new byte[]{}, 117) + b);
    try {
      for (final Map.Entry<String, VivoPayCallback> entry : this.payCallbacks.entrySet()) {
        final String s = entry.getKey();
        final VivoPayCallback vivoPayCallback = entry.getValue();
        this.dispatchPayResult(-100, new OrderResultInfo.Builder().transNo(s).build(),
            vivoPayCallback);
      }
      // Clearing after the loop drops callbacks that dispatchPayResult skipped, such as null
      // entries, so late results for these keys find nothing.
      this.payCallbacks.clear();
      final BaseConnection worker = this.sdkController.getWorker();
      if (worker instanceof PluginConnection && b && !((PluginConnection) worker)
          .isVersionBelow620()) {
        if (this.retryCount < 5) {
          ++this.retryCount;
          LOG.d(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 228));
          this.updateAssistView(StringDecoder.decode(new byte[]{}, 212));
        }
      }
    } catch (Exception ex) {
      LOG.e(StringDecoder2.decode(new byte[]{}, 161),
          StringDecoder.decode(new byte[]{}, 138) + ex);
    }
  }

  /**
   * After this call most entry points return early or throw until context is set again. initSdk
   * sets it only while it is null.
   */
  public void releaseContext() {
    this.context = null;
  }

  /**
   * Synchronized so that concurrent first calls create a single instance. Later calls return the
   * same object.
   */
  public static synchronized UnionSdkManager getInstance() {
    if (UnionSdkManager.instance == null) {
      UnionSdkManager.instance = new UnionSdkManager();
    }
    return UnionSdkManager.instance;
  }

  private int readAppType() {
    return this.appType;
  }

  /**
   * Opens the account center page when ready. Otherwise it queues action 0 with this activity, and
   * launchSdk replays it after the launch. A null activity is ignored.
   */
  public void openAccountCenter(final Activity activity) {
    if (activity == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          ChannelInfoManager.getInstance().loadChannel();
          UnionSdkManager.this.pendingAction = -1;
          // The page opens only if the PayLauncher legacy check passes for this activity and type.
          // The report and the jump command are both skipped when it fails.
          if (UnionSdkManager.this.assistHelper
              .startPayLegacy(activity, UnionSdkManager.this.appType)) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 204), String.valueOf(false));
            hashMap.put(StringDecoder.decode(new byte[]{}, 86),
                SdkCore.getInstance(UnionSdkManager.this.context).getAppName());
            // An extra flag is set to true only when ConfigProvider reports the host package as
            // supported. Otherwise the map carries only the false flag set above.
            if (ConfigProvider.getInstance(activity).isSupported(activity.getPackageName(), false)) {
              LOG.i(StringDecoder2.decode(new byte[]{}, 108),
                  StringDecoder.decode(new byte[]{}, 151));
              hashMap.put(StringDecoder.decode(new byte[]{}, 30), String.valueOf(true));
            }
            PayReporter.reportWithParams(UnionSdkManager.this.context,
                StringDecoder2.decode(new byte[]{}, 216),
                new String[]{StringDecoder.decode(new byte[]{}, 74)});
            final JumpCommand jumpCommand = new JumpCommand(activity, 2, hashMap);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
          }
        } else {
          // While queued, the activity reference is kept so that launchSdk can reopen the page for
          // it.
          UnionSdkManager.this.pendingAction = 0;
          UnionSdkManager.this.activity = activity;
          UnionSdkManager.this.showProgressDialog(activity);
          LOG.i(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 55));
        }
      }
    });
  }

  public void clearLoginCallback() {
    this.loginCallback = null;
  }

  public void clearPayInfoCallback() {
    this.payInfoCallback = null;
  }

  /**
   * The callback is stored only when the controller is ready. If it is not ready the request is
   * dropped and the callback is never called.
   */
  public void queryRealName(final Activity activity,
      final VivoRealNameInfoCallback realNameInfoCallback) {
    if (activity == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          UnionSdkManager.this.realNameInfoCallback = realNameInfoCallback;
          final int appVersionCode = Helpers.getAppVersionCode(activity,
              StringDecoder2.decode(new byte[]{}, 75));
          // A version code from 1 to 639 fails at once. For example, 630 calls
          // onGetRealNameInfoFailed, while 640 sends the command. A code of 0 or less also sends
          // it.
          if (appVersionCode > 0 && appVersionCode < 640) {
            if (UnionSdkManager.this.realNameInfoCallback != null) {
              UnionSdkManager.this.realNameInfoCallback.onGetRealNameInfoFailed();
              UnionSdkManager.this.realNameInfoCallback = null;
            }
            return;
          }
          final GetRealNameInfoCommand getRealNameInfoCommand = new GetRealNameInfoCommand();
          CommandClient.getInstance()
              .sendCommandToServer(activity.getPackageName(), getRealNameInfoCommand);
        }
      }
    });
  }

  /**
   * Needs a merchant order number. Without one the callback gets -1 at once, through
   * dispatchPayResult, which does nothing when the built result is null. With one, the order is
   * marked as sent by the SDK and goes through pay.
   */
  public void payWithCpOrder(final Activity activity, final VivoPayInfo vivoPayInfo,
      final VivoPayCallback vivoPayCallback) {
    if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
      this.dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
      return;
    }
    vivoPayInfo.setPushBySdk(true);
    this.pay(activity, vivoPayInfo, vivoPayCallback);
  }

  /**
   * Withholding payments need an agreement number. The order is then marked as withholding and
   * still passes the order-number check in payWithCpOrder, so it must have both numbers.
   */
  public void payWithHoldPay(final Activity activity, final VivoPayInfo vivoPayInfo,
      final VivoPayCallback vivoPayCallback) {
    if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpAgreementNo())) {
      this.dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
      return;
    }
    vivoPayInfo.setWithHoldPay(true);
    this.payWithCpOrder(activity, vivoPayInfo, vivoPayCallback);
  }

  /**
   * Same order-number check as payWithCpOrder, but the hold type n is carried through
   * payWithHoldType, which adds it to the jump parameters.
   */
  public void payWithPushType(final Activity activity, final VivoPayInfo vivoPayInfo,
      final VivoPayCallback vivoPayCallback, final int n) {
    if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
      this.dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
      return;
    }
    vivoPayInfo.setPushBySdk(true);
    this.payWithHoldType(activity, vivoPayInfo, vivoPayCallback, n);
  }

  public void payDirect(final Activity activity, final VivoPayInfo vivoPayInfo,
      final VivoPayCallback vivoPayCallback) {
    this.payWithCpOrder(activity, vivoPayInfo, vivoPayCallback);
  }

  /**
   * A worker below version 620 gets an immediate result of false with null values. Otherwise the
   * callback waits for onCommunityResult. Nothing is queued when the controller is not ready.
   */
  public void requestCommunity(final VivoCommunityCallback communityCallback) {
    if (this.context == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          UnionSdkManager.this.communityCallback = communityCallback;
          final BaseConnection worker = UnionSdkManager.this.sdkController.getWorker();
          if (worker instanceof PluginConnection && ((PluginConnection) worker)
              .isVersionBelow620()) {
            UnionSdkManager.this.communityCallback.onCommunityResult(false, null, null);
            UnionSdkManager.this.communityCallback = null;
            return;
          }
          final RequestCommunityCommand requestCommunityCommand = new RequestCommunityCommand();
          CommandClient.getInstance()
              .sendCommandToServer(UnionSdkManager.this.context.getPackageName(),
                  requestCommunityCommand);
        }
      }
    });
  }

  /**
   * The callback fires once and is cleared, so a second result for the same request is ignored.
   */
  public void onCommunityResult(final boolean b, final String s, final String s2) {
    if (this.communityCallback != null) {
      this.communityCallback.onCommunityResult(b, s, s2);
      this.communityCallback = null;
    }
  }

  /**
   * The role info is dropped, not queued, when the controller is not ready.
   */
  public void reportRoleInfo(final VivoRoleInfo vivoRoleInfo) {
    if (this.context == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          final RoleInfoReportCommand roleInfoReportCommand = new RoleInfoReportCommand();
          roleInfoReportCommand.setCommandParams(vivoRoleInfo);
          CommandClient.getInstance()
              .sendCommandToServer(UnionSdkManager.this.context.getPackageName(),
                  roleInfoReportCommand);
        }
      }
    });
  }

  /**
   * Called with a status code once the service side launches. Only 0 does the full setup, and only
   * while LaunchManager is enabled. If it is disabled, i is stored as the retry count and nothing
   * else happens.
   */
  public void launchSdk(final int i) {
    if (this.context == null) {
      return;
    }
    final String temp = StringDecoder.decode(new byte[]{}, 147) + i
        + StringDecoder2.decode(new byte[]{}, 150) + String.valueOf(this.sdkController.getWorker())
        + StringDecoder2.decode(new byte[]{}, 180)
        + getAppTypeFor(this.context, this.context.getPackageName())
        + StringDecoder2.decode(new byte[]{}, 164) + "4771" + StringDecoder2.decode(new byte[]{}, 140)
        + StringDecoder.decode(new byte[]{}, 198) + StringDecoder2.decode(new byte[]{}, 160)
        + this.context.getPackageName();
    LOG.i(StringDecoder.decode(new byte[]{}, 115), temp);
    if (!LaunchManager.getInstance().isEnabled()) {
      LOG.i(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 147));
      LaunchManager.getInstance().setRetryCount(i);
      return;
    }
    if (i != 0) {
      return;
    }
    // PluginManager and CommandClient must be initialised, and the invoker set to the current
    // worker, before the commands below are sent.
    PluginManager.getInstance().init(this.context);
    CommandClient.getInstance().init(this.context);
    CommandClient.getInstance().onInvokerChanged(this.sdkController.getWorker());
    final ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
    clientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannel(),
        Helpers.formatPackageVersion(this.context));
    CommandClient.getInstance()
        .sendCommandToServer(this.context.getPackageName(), clientLaunchCommand);
    CommandClient.getInstance()
        .sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());
    final PayParams pluginByPackage = PluginManager.getInstance()
        .getPluginByPackage(this.context.getPackageName());
    // When a login record exists for this package it is sent back to the service to restore the
    // session. If the record reports ready, the record of its parent id is attached too.
    if (pluginByPackage != null) {
      LOG.d(StringDecoder.decode(new byte[]{}, 47),
          StringDecoder.decode(new byte[]{}, 57) + pluginByPackage.getOpenId());
      final RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
      restoreLoginStateCommand.setCommandPrams(pluginByPackage);
      if (pluginByPackage.isReady()) {
        final PayParams pluginById = PluginManager.getInstance()
            .getPluginById(pluginByPackage.getParentId());
        if (pluginById != null) {
          LOG.d(StringDecoder2.decode(new byte[]{}, 59),
              StringDecoder.decode(new byte[]{}, 249) + pluginById.getOpenId());
          restoreLoginStateCommand.addParentParam(pluginById);
        }
      }
      CommandClient.getInstance()
          .sendCommandToServer(this.context.getPackageName(), restoreLoginStateCommand);
    }
    this.assistHelper.onResume();
    PayReporter.clearCookies(this.context);
    if (this.appType == 0 || this.appType == 1) {
      this.sessionManager.onSdkLaunched();
    }
    // The hook thread is created once and then reused on later launches.
    if (this.shutdownThread == null) {
      this.shutdownThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
        @Override
        public void run() {
          LOG.i(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 66));
          UnionSdkManager.this.hideAssistView(UnionSdkManager.this.hostPackage,
              0L, StringDecoder.decode(new byte[]{}, 157));
        }
      });
    }
    try {
      // Runtime.addShutdownHook throws IllegalArgumentException when the same thread is already
      // registered. A second launchSdk(0) therefore only logs the error.
      Runtime.getRuntime().addShutdownHook(this.shutdownThread);
    } catch (Exception ex) {
      LOG.e(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 188), ex);
    }
    this.updateAssistView(StringDecoder.decode(new byte[]{}, 235));
    // Resume the action that was queued while the service was not ready.
    if (this.pendingAction == 0) {
      // openAccountCenter posts again and checks readiness again. If the controller is still not
      // ready, it queues action 0 once more.
      this.dismissProgress(this.activity);
      if (this.activity != null) {
        this.openAccountCenter(this.activity);
      }
    } else if (this.pendingAction == 1) {
      this.dismissProgress(this.activity);
      if (this.activity != null && this.payInfo != null && this.payCallback != null) {
        // pay posts its work, so the three fields can be cleared right after this call. The posted
        // runnable keeps its own references.
        this.pay(this.activity, this.payInfo, this.payCallback);
        this.activity = null;
        this.payInfo = null;
        this.payCallback = null;
      }
    } else if (this.pendingAction == 2) {
      this.dismissProgress(this.activity);
      if (this.activity != null && this.payInfo != null && this.payCallback != null) {
        // Replays with the hold type saved in pendingPayType.
        this.payWithHoldType(this.activity, this.payInfo, this.payCallback, this.pendingPayType);
      }
    } else if (this.pendingAction == 3) {
      this.dismissProgress(this.activity);
      if (this.activity != null && this.rechargeInfo != null && this.payCallback != null) {
        this.recharge(this.activity, this.rechargeInfo, this.payCallback);
      }
    } else if (this.pendingAction == 4) {
      this.dismissProgress(this.activity);
      if (this.activity != null && this.pendingAccount != null) {
        this.registerAccount(this.activity, this.pendingAccount, this.pendingToken,
            this.pendingParam1, this.pendingParam2);
      }
    } else if (this.pendingAction == 5) {
      this.dismissProgress(this.activity);
      if (this.activity != null && this.signPayInfo != null && this.signCallback != null) {
        this.signPay(this.activity, this.signPayInfo, this.signCallback);
        this.activity = null;
        this.signPayInfo = null;
        this.signCallback = null;
      }
    } else if (this.pendingAction == 6) {
      // No readiness check here. launchSdk(0) sends the command directly, using the handler saved
      // by setMissOrderHandler.
      this.sendMissOrderCommand();
    }
  }

  /**
   * Needs payReady. It then queries missed orders on the main thread and reports the call. If
   * payReady is true but no order manager exists, it throws.
   */
  public void requestUserInfo(final String s) {
    if (!this.payReady) {
      LOG.e(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 129));
      return;
    }
    if (this.orderManager != null) {
      this
          .postToMain(new Runnable() {
            @Override
            public void run() {
              UnionSdkManager.this.orderManager.queryMissOrders();
            }
          });
      PayReporter.reportWithParams(this.context,
          StringDecoder2.decode(new byte[]{}, 87),
          new String[]{StringDecoder.decode(new byte[]{}, 136)});
      return;
    }
    throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 210));
  }

  /**
   * Types other than 0 and 2 send a logout command with code n. It is skipped when the version
   * code is below 1500 and no login record exists for the package. Types 0 and 2 only reset the
   * PayLauncher flags. Codes 20000, 20001 and 20002 come from exit, the state-6 timer and
   * cancelled login.
   */
  public void requestLogout(final int n) {
    if (this.appType != 0 && this.appType != 2) {
      if (this.context == null) {
        return;
      }
      final boolean b = PluginManager.getInstance().getPluginByPackage(this.context.getPackageName())
          != null;
      LOG.i(StringDecoder2.decode(new byte[]{}, 231),
          StringDecoder.decode(new byte[]{}, 122) + n + StringDecoder2.decode(new byte[]{}, 254) + b);
      if (1500 > Helpers.getAppVersionCode(this.context,
          StringDecoder.decode(new byte[]{}, 30)) && !b) {
        return;
      }
      final ClientRequestLogoutCommand clientRequestLogoutCommand = new ClientRequestLogoutCommand();
      clientRequestLogoutCommand.setCommandParams(n);
      CommandClient.getInstance()
          .sendCommandToServer(this.context.getPackageName(), clientRequestLogoutCommand);
    } else if (this.assistHelper != null) {
      this.assistHelper.resetPendingFlags();
    }
  }

  /**
   * Returns null before initSdk, because the controller does not exist yet.
   */
  public BaseConnection getCurrentState() {
    final SessionManager sdkController = this.sdkController;
    return (sdkController == null) ? null : sdkController.getWorker();
  }

  public Activity getTopActivity() {
    return ActivityStateTracker.getInstance().getCurrentActivity();
  }

  /**
   * Restarts the controller unless its state is already 0, so a ready session is not restarted.
   */
  public void refreshState() {
    if (this.sdkController != null) {
      if (this.sdkController.getState() == 0) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 169));
        return;
      }
      this.sdkController.start();
    }
  }

  public boolean isSelfCheck() {
    return this.selfCheck;
  }

  /**
   * Each recharge gets a new number from getTransNo, which also keys its callback. When the
   * version code is below 622 the callback gets -1 at once and is removed. Otherwise jump 13 is
   * sent with the recharge parameters and a true flag.
   */
  public void recharge(final Activity activity, final VivoRechargeInfo vivoRechargeInfo,
      final VivoPayCallback vivoPayCallback) {
    if (activity == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          UnionSdkManager.this.pendingAction = -1;
          vivoRechargeInfo.setTransNo(String.valueOf(UnionSdkManager.getTransNo()));
          final Map<String, String> mapParams = vivoRechargeInfo.toMapParams();
          UnionSdkManager.this.payCallbacks.put(vivoRechargeInfo.getTransNo(), vivoPayCallback);
          mapParams.put(StringDecoder2.decode(new byte[]{}, 42), String.valueOf(true));
          if (Helpers.getAppVersionCode(activity,
              StringDecoder2.decode(new byte[]{}, 132)) < 622) {
            final String transNo = vivoRechargeInfo.getTransNo();
            UnionSdkManager.this.dispatchPayResult(-1,
                new OrderResultInfo.Builder().transNo(transNo).build(),
                UnionSdkManager.this.payCallbacks.get(transNo));
            UnionSdkManager.this.payCallbacks.remove(transNo);
            return;
          }
          final JumpCommand jumpCommand = new JumpCommand(activity, 13, mapParams);
          CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
        } else {
          UnionSdkManager.this.pendingAction = 3;
          UnionSdkManager.this.activity = activity;
          UnionSdkManager.this.rechargeInfo = vivoRechargeInfo;
          UnionSdkManager.this.payCallback = vivoPayCallback;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * Checks run in this order. A null callback means nothing happens. Null info gives -3. A null
   * activity is ignored. Once ready, a failed info check gives -3 and a failed pay-version check
   * gives -1. The result arrives later through sendPayToken, keyed by agreement number.
   */
  public void signPay(final Activity activity, final SignPayInfo signPayInfo,
      final SignPayResultCallback signCallback) {
    if (signCallback == null) {
      return;
    }
    if (signPayInfo == null) {
      signCallback.onSignPayResult(-3, null);
      return;
    }
    if (activity == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          UnionSdkManager.this.pendingAction = -1;
          if (!signPayInfo.check()) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 136), signPayInfo.toString());
            signCallback.onSignPayResult(-3, null);
            return;
          }
          if (!UnionSdkManager.this.assistHelper.checkPayVersion(activity)) {
            signCallback.onSignPayResult(-1, null);
            return;
          }
          UnionSdkManager.this.signCallbacks.put(signPayInfo.getCpAgreementNo(), signCallback);
          // When no uid was given, the identifier from the host package's login record is used, if
          // one exists.
          if (TextUtils.isEmpty(signPayInfo.getUid())) {
            final PayParams pluginByPackage = PluginManager.getInstance()
                .getPluginByPackage(UnionSdkManager.this.hostPackage);
            if (pluginByPackage != null) {
              signPayInfo.setUid(pluginByPackage.getIdentifier());
            }
          }
          final JumpCommand jumpCommand = new JumpCommand(activity, 49, signPayInfo.toMapParams());
          CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
        } else {
          UnionSdkManager.this.pendingAction = 5;
          UnionSdkManager.this.activity = activity;
          UnionSdkManager.this.signPayInfo = signPayInfo;
          UnionSdkManager.this.signCallback = signCallback;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * Dropped when not ready. It is also dropped, with a warning, when PayLauncher lacks the
   * alternate ability.
   */
  public void startVibrate(final int vibrateID) {
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          if (!UnionSdkManager.this.assistHelper.hasAlternatePayAbility()) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 140));
            return;
          }
          final GameVibrateCommand gameVibrateCommand = new GameVibrateCommand();
          gameVibrateCommand.setEffectID(vibrateID);
          CommandClient.getInstance()
              .sendCommandToServer(UnionSdkManager.this.context.getPackageName(),
                  gameVibrateCommand);
        }
      }
    });
  }

  public void cancelVibrate() {
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          if (!UnionSdkManager.this.assistHelper.hasAlternatePayAbility()) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 50));
            return;
          }
          final CancelVibrateCommand cancelVibrateCommand = new CancelVibrateCommand();
          CommandClient.getInstance()
              .sendCommandToServer(UnionSdkManager.this.context.getPackageName(),
                  cancelVibrateCommand);
        }
      }
    });
  }

  /**
   * The callback always gets one answer: 1 when not ready, 2 when the ability is missing, or the
   * service's status through notifySecretaryEnable_vibrate. A newer query replaces a callback that
   * has not yet been answered.
   */
  public void queryVibrateStatus(final VibrateStatusCallback vibrateStatusCallback) {
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        UnionSdkManager.this.vibrateCallback = vibrateStatusCallback;
        if (!isSdkReady()) {
          UnionSdkManager.this.notifySecretaryEnable_vibrate(1);
          return;
        }
        if (!UnionSdkManager.this.assistHelper.hasAlternatePayAbility()) {
          UnionSdkManager.this.notifySecretaryEnable_vibrate(2);
          return;
        }
        final QueryVibrateEnableStatusCommand queryCommand = new QueryVibrateEnableStatusCommand();
        CommandClient.getInstance()
            .sendCommandToServer(UnionSdkManager.this.context.getPackageName(), queryCommand);
      }
    });
  }

  /**
   * With a PluginConnection of version 600 or higher, the exit dialog is shown through jump 31.
   * The answer arrives via onExitConfirm or onCallbackSwitch. Any other worker confirms the exit
   * at once and clears the callback.
   */
  public void exitGame(final Activity activity, final VivoExitCallback exitCallback) {
    if (activity == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        UnionSdkManager.this.exitCallback = exitCallback;
        final BaseConnection worker = UnionSdkManager.this.sdkController.getWorker();
        if (worker instanceof PluginConnection) {
          if (((PluginConnection) worker).isVersionBelow600()) {
            UnionSdkManager.this.exitCallback.onExitConfirm();
            UnionSdkManager.this.exitCallback = null;
          } else {
            final JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
          }
        } else {
          UnionSdkManager.this.exitCallback.onExitConfirm();
          UnionSdkManager.this.exitCallback = null;
        }
      }
    });
  }

  /**
   * Requests logout with code 20000 before confirming, but only when an exit is waiting. The
   * PayLauncher flags are reset either way.
   */
  public void onExitConfirm(final String s) {
    LOG.d(StringDecoder2.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 125) + s);
    if (this.exitCallback != null) {
      this.requestLogout(20000);
      this.exitCallback.onExitConfirm();
      this.exitCallback = null;
    }
    if (this.assistHelper != null) {
      this.assistHelper.resetPendingFlags();
    }
  }

  /**
   * Uses checkReady(false), so no toast appears when the service is not ready. Unlike most
   * commands it is sent to the host package rather than to the context package.
   */
  public void openPage_showSecretary() {
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (UnionSdkManager.this.checkReady(false)) {
          if (!UnionSdkManager.this.assistHelper.hasExtendedPayAbility()) {
            return;
          }
          final ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
          CommandClient.getInstance()
              .sendCommandToServer(UnionSdkManager.this.hostPackage, showSecretaryCommand);
        }
      }
    });
  }

  /**
   * Reports the outcome through the handler: 1 when not ready, 2 when the extended ability is
   * missing, otherwise registration is sent. It runs on the caller's thread, not through
   * postToMain, and throws on a null handler.
   */
  public void initSecretary(final Context context, final SecretaryHandler secretaryHandler) {
    if (secretaryHandler == null) {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 82));
    }
    this.secretaryHandler = secretaryHandler;
    if (this.checkReady(false)) {
      if (!this.assistHelper.hasExtendedPayAbility()) {
        this.secretaryHandler.onSecretaryEnable(false, 2);
        return;
      }
      this.sendRegisterSecretary();
    } else {
      this.secretaryHandler.onSecretaryEnable(false, 1);
    }
  }

  /**
   * Returns true only for state 0. States other than 0 and 2 log a warning, with a toast when b is
   * true. States outside 0, 1 and 2 also schedule a controller restart. It throws if there is no
   * context or if that context's package is not the host package. Example: state 1 gives a warning
   * and false, but no restart.
   */
  private boolean checkReady(final boolean b) {
    if (this.context == null) {
      throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 91));
    }
    final int state = this.sdkController.getState();
    if (state != 2 && state != 0) {
      if (b) {
        Toast.makeText(this.context,
            ServerUrls.getUrl(StringDecoder2.decode(new byte[]{}, 93)), 0).show();
      }
      LOG.w(StringDecoder2.decode(new byte[]{}, 129),
          StringDecoder.decode(new byte[]{}, 235) + state, new Throwable());
    }
    // After initSdk, hostPackage comes from this.context, so this throws only when context and
    // hostPackage disagree.
    if (!isHostPackage(this.context)) {
      throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 46));
    }
    if (state != 0 && state != 2 && state != 1) {
      this.postToMain(new Runnable() {
        @Override
        public void run() {
          LOG.i(StringDecoder.decode(new byte[]{}, 253),
              StringDecoder.decode(new byte[]{}, 101) + state);
          UnionSdkManager.this.sdkController.start();
        }
      });
    }
    return state == 0;
  }

  public void notifyCancelLogin() {
    this.requestLogout(20002);
  }

  /**
   * Added on the main thread, so a callback added just before a login event may not yet be in the
   * set when that event is dispatched.
   */
  public void addAccountCallback(final Activity activity, final VivoAccountCallback vivoAccountCallback) {
    if (vivoAccountCallback == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (UnionSdkManager.this.accountCallbacks == null) {
          UnionSdkManager.this.accountCallbacks = new HashSet<VivoAccountCallback>();
        }
        UnionSdkManager.this.accountCallbacks.add(vivoAccountCallback);
      }
    });
  }

  /**
   * Counts that arrive before sendRegisterSecretary has run are logged and dropped.
   */
  public void notifyMessageCount(final int messageCount) {
    if (!this.secretaryRegistered) {
      LOG.e(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 8));
      return;
    }
    this.secretaryHandler.onMessageCountChanged(messageCount);
  }

  /**
   * Dropped when not ready or when PayLauncher has no pay ability. The level is passed through
   * unchanged.
   */
  public void showCoolLight(final int level) {
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          if (!UnionSdkManager.this.assistHelper.hasPayAbility()) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 70));
            return;
          }
          final ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
          showCoolLightCommand.setLevel(level);
          CommandClient.getInstance()
              .sendCommandToServer(UnionSdkManager.this.context.getPackageName(),
                  showCoolLightCommand);
        }
      }
    });
  }

  public void notifyLoginStatus() {
    this.updateAssistView(StringDecoder.decode(new byte[]{}, 125));
  }

  public void refreshAssistView() {
    this.updateAssistView(StringDecoder.decode(new byte[]{}, 42));
  }

  /**
   * The first argument is the result code and the third the agreement number. An empty or
   * non-numeric code becomes -100, so "abc" gives -100 and "-3" gives -3. An empty agreement
   * number does nothing. The callback is removed before it is called, so it fires once.
   */
  public void sendPayToken(final String s, final String s2, final String s3) {
    LOG.d(StringDecoder.decode(new byte[]{}, 74),
        StringDecoder.decode(new byte[]{}, 170) + s + StringDecoder2.decode(new byte[]{}, 198) + s2
            + StringDecoder2.decode(new byte[]{}, 127) + s3);
    if (!TextUtils.isEmpty(s3)) {
      int int1 = -100;
      try {
        if (!TextUtils.isEmpty(s)) {
          int1 = Integer.valueOf(s);
        }
      } catch (NumberFormatException ex) {
        LOG.i(StringDecoder.decode(new byte[]{}, 43), ex.toString());
      }
      final SignPayResultCallback signPayResultCallback = this.signCallbacks.remove(s3);
      if (signPayResultCallback != null) {
        signPayResultCallback.onSignPayResult(int1, s2);
      }
    }
  }

  /**
   * Without a MissOrderHandler the data is ignored.
   */
  public void sendPayTokenSimple(final String s) {
    if (this.orderManager != null) {
      this.orderManager.processMissOrders(s);
    }
  }

  public void loginWithAccount(final PayParams payParams) {
    this.loginWithFlag(payParams, false, StringDecoder.decode(new byte[]{}, 152));
  }

  /**
   * The readiness check runs on the caller's thread, and only the registration itself is posted.
   * When not ready the four values are saved, and launchSdk replays this method only if the
   * account is non-null.
   */
  public void registerAccount(final Activity activity, final String pendingAccount,
      final String pendingToken, final String pendingParam1, final String pendingParam2) {
    if (this.context == null) {
      return;
    }
    if (this.isSdkReady()) {
      this.pendingAction = -1;
      final PayParams payParams = new PayParams();
      payParams.setUsername(pendingAccount);
      payParams.setToken(pendingToken);
      payParams.setOpenId(pendingParam1);
      payParams.setAccessToken(pendingParam2);
      this.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          PluginManager.getInstance().register(UnionSdkManager.this.context.getPackageName(),
              payParams, null);
          final RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
          registerLoginCommand.setCommandParams(pendingAccount, pendingToken, pendingParam1,
              pendingParam2);
          CommandClient.getInstance().sendCommandToServer(
              UnionSdkManager.this.context.getPackageName(), registerLoginCommand);
        }
      });
    } else {
      this.pendingAction = 4;
      this.showProgressDialog(activity);
      this.pendingAccount = pendingAccount;
      this.activity = activity;
      this.pendingToken = pendingToken;
      this.pendingParam1 = pendingParam1;
      this.pendingParam2 = pendingParam2;
    }
  }

  /**
   * Sends the login command with the stored login info and the flag. When the flag is false,
   * listeners hear of a login at once with these params and the event is reported. When it is
   * true, nothing is dispatched here.
   */
  public void loginWithFlag(final PayParams payParams, final boolean b, final String s) {
    LOG.i(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 67) + b);
    if (this.context == null) {
      return;
    }
    this.updateAssistView(StringDecoder.decode(new byte[]{}, 83));
    final ClientLoginCommand clientLoginCommand = new ClientLoginCommand();
    clientLoginCommand.setCommandParams(SdkCore.getInstance(this.context).getLoginInfo(), b);
    CommandClient.getInstance()
        .sendCommandToServer(this.context.getPackageName(), clientLoginCommand);
    if (!b) {
      // Code 0 is the login branch of dispatchAccountResult, which reads fields of payParams for
      // each registered listener.
      this.dispatchAccountResult(0, payParams, -1);
      PayReporter.reportWithParams(this.context,
          StringDecoder2.decode(new byte[]{}, 253), new String[]{});
    }
  }

  /**
   * Code 1 falls to the cancel branch of dispatchAccountResult, so every listener gets
   * onVivoAccountLoginCancel.
   */
  public void onLoginRequest(final String s) {
    LOG.i(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 153));
    this.dispatchAccountResult(1, null, -1);
    PayReporter.reportWithParams(this.context, StringDecoder2.decode(new byte[]{}, 170),
        new String[]{StringDecoder.decode(new byte[]{}, 164), s});
  }

  /**
   * The size is cached for updateAssistView and also stored in SdkCore.
   */
  public void setAssistViewSize(final int n, final int n2) {
    if (this.assistSize == null) {
      this.assistSize = new int[2];
    }
    this.assistSize[0] = n;
    this.assistSize[1] = n2;
    SdkCore.getInstance(this.context).setAssistSize(n, n2);
  }

  /**
   * Cancels a waiting exit. It does nothing if exitGame has not stored a callback.
   */
  public void onCallbackSwitch(final String s) {
    LOG.d(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 1) + s);
    if (this.exitCallback != null) {
      this.exitCallback.onExitCancel();
      this.exitCallback = null;
    }
  }

  public void onEmptyEvent(final String s) {
  }

  /**
   * Null info or a null activity is ignored, so the callback is never called. When ready, the
   * order goes through the PayLauncher gates and a jump command is picked from the order's fields
   * and the version code. Otherwise it is queued as action 1.
   */
  public void pay(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback vivoPayCallback) {
    if (vivoPayInfo == null) {
      return;
    }
    if (activity == null) {
      return;
    }
    // Runs on the caller's thread before posting, so it applies even when the payment ends up
    // queued.
    if (this.appType == 2) {
      PluginManager.getInstance().setPluginVersion(vivoPayInfo.getExtUid());
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          UnionSdkManager.this.pendingAction = -1;
          // Orders with a second number need PayLauncher's minimum-version check. Without it the
          // order stops here, and the callback is not called from this class.
          if (vivoPayInfo.hasSecondNum() && !UnionSdkManager.this.assistHelper
              .checkMinVersion(activity)) {
            return;
          }
          if (UnionSdkManager.this.assistHelper
              .startPay(activity, vivoPayInfo, vivoPayCallback, UnionSdkManager.this.appType)) {
            UnionSdkManager.this.reportStatus();
            // The callback is stored before the command is sent, so a result that arrives quickly
            // still finds it.
            UnionSdkManager.this.payCallbacks.put(vivoPayInfo.getCallbackKey(), vivoPayCallback);
            JumpCommand jumpCommand = null;
            final int appVersionCode = Helpers.getAppVersionCode(UnionSdkManager.this.context,
                StringDecoder2.decode(new byte[]{}, 166));
            // Jump types depend on the order. Withholding uses 45. An order with no external uid
            // and no open id uses 27 below version code 1500 or 39 from 1500. Any other order uses
            // 3. Example: no ids with version 1400 gives 27 after unit conversion, and 1500 gives
            // 39.
            if (vivoPayInfo.isWithHoldPay()) {
              jumpCommand = new JumpCommand(activity, 45, UnionSdkManager.this.buildPayParams(vivoPayInfo));
            } else if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils
                .isEmpty(vivoPayInfo.getAccessOpenid())) {
              if (appVersionCode < 1500) {
                vivoPayInfo.unitConvert();
                final BaseConnection worker = UnionSdkManager.this.sdkController.getWorker();
                if (worker instanceof PluginConnection) {
                  ((PluginConnection) worker).registerClientType(0);
                  jumpCommand = new JumpCommand(activity, 27, vivoPayInfo.toMapParams());
                }
              } else {
                jumpCommand = new JumpCommand(activity, 39, vivoPayInfo.toMapParams());
              }
            } else {
              if (appVersionCode < 1500) {
                // A type of -1 is registered as client type 1. Types 0, 1 and 2 are registered as
                // they are.
                final int n = (UnionSdkManager.this.appType == -1) ? 1 : UnionSdkManager.this.appType;
                final BaseConnection worker2 = UnionSdkManager.this.sdkController.getWorker();
                if (worker2 instanceof PluginConnection) {
                  ((PluginConnection) worker2).registerClientType(n);
                }
              }
              final Map<String, String> buildPayParams = UnionSdkManager.this.buildPayParams(vivoPayInfo);
              jumpCommand = new JumpCommand(activity, 3, buildPayParams);
            }
            UnionSdkManager.this.logPayInfo(vivoPayInfo);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
            PayReporter.reportPayInfo(activity, vivoPayInfo);
          }
        } else {
          UnionSdkManager.this.pendingAction = 1;
          UnionSdkManager.this.activity = activity;
          UnionSdkManager.this.payInfo = vivoPayInfo;
          UnionSdkManager.this.payCallback = vivoPayCallback;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * Mirrors pay but adds the hold type n to the jump parameters, and uses jumps 27, 39 or 40. If
   * no jump can be built, for example an order with ids on a worker that is not a
   * PluginConnection, the payment fails with -1 under the merchant order key.
   */
  public void payWithHoldType(final Activity activity, final VivoPayInfo vivoPayInfo,
      final VivoPayCallback vivoPayCallback, final int n) {
    if (vivoPayInfo == null) {
      return;
    }
    if (activity == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          UnionSdkManager.this.pendingAction = -1;
          // True when the order carries an external uid. It is passed to launchPayActivity
          // together with the hold type and app type.
          final boolean b = !TextUtils.isEmpty(vivoPayInfo.getExtUid());
          if (vivoPayInfo.hasSecondNum() && !UnionSdkManager.this.assistHelper
              .checkMinVersion(activity)) {
            return;
          }
          if (UnionSdkManager.this.assistHelper
              .launchPayActivity(activity, vivoPayInfo, vivoPayCallback, n,
                  UnionSdkManager.this.appType, b)) {
            UnionSdkManager.this.reportStatus();
            UnionSdkManager.this.payCallbacks.put(vivoPayInfo.getCallbackKey(), vivoPayCallback);
            JumpCommand jumpCommand = null;
            if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils
                .isEmpty(vivoPayInfo.getAccessOpenid())) {
              if (Helpers.getAppVersionCode(UnionSdkManager.this.context,
                  StringDecoder.decode(new byte[]{}, 82)) < 1500) {
                vivoPayInfo.unitConvert();
                final Map<String, String> mapParams = vivoPayInfo.toMapParams();
                mapParams.put(StringDecoder2.decode(new byte[]{}, 145), String.valueOf(n));
                final BaseConnection worker = UnionSdkManager.this.sdkController.getWorker();
                if (worker instanceof PluginConnection) {
                  ((PluginConnection) worker).registerClientType(0);
                  jumpCommand = new JumpCommand(activity, 27, mapParams);
                }
              } else {
                final Map<String, String> mapParams2 = vivoPayInfo.toMapParams();
                mapParams2.put(StringDecoder2.decode(new byte[]{}, 46), String.valueOf(n));
                jumpCommand = new JumpCommand(activity, 39, mapParams2);
              }
            } else {
              final BaseConnection worker2 = UnionSdkManager.this.sdkController.getWorker();
              final Map<String, String> buildPayParams = UnionSdkManager.this.buildPayParams(vivoPayInfo);
              buildPayParams.put(StringDecoder2.decode(new byte[]{}, 232), String.valueOf(n));
              if (worker2 instanceof PluginConnection) {
                jumpCommand = new JumpCommand(activity, 40, buildPayParams);
              }
            }
            if (jumpCommand == null) {
              UnionSdkManager.this.notifyPayFailed(OrderResultInfo.fromOrderResultInfo(vivoPayInfo), false, true);
              return;
            }
            UnionSdkManager.this.logPayInfo(vivoPayInfo);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
            PayReporter.reportPayInfo(activity, vivoPayInfo);
          }
        } else {
          UnionSdkManager.this.pendingAction = 2;
          UnionSdkManager.this.activity = activity;
          UnionSdkManager.this.payInfo = vivoPayInfo;
          UnionSdkManager.this.payCallback = vivoPayCallback;
          UnionSdkManager.this.pendingPayType = n;
          UnionSdkManager.this.showProgressDialog(activity);
        }
      }
    });
  }

  /**
   * Forwards the service's ability flags and version code to PayLauncher. Its later checks, such
   * as hasPayAbility, rely on them.
   */
  public void onPayStateChanged(final boolean _hasPayAbility, final boolean _hasAgreementAbility,
      final int mVersionCode) {
    this.assistHelper
        .onPayStateChanged(_hasPayAbility, _hasAgreementAbility,
            mVersionCode);
  }

  /**
   * Success with code 0. When b is true the callback key is the merchant order number, otherwise
   * it is the transaction number. The key is removed even when no callback was found.
   */
  public void notifyPayResult(final OrderResultInfo orderResultInfo, final boolean b) {
    LOG.d(StringDecoder.decode(new byte[]{}, 210),
        StringDecoder.decode(new byte[]{}, 235) + orderResultInfo.toString());
    final String s = b ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
    this.dispatchPayResult(0, orderResultInfo, this.payCallbacks.get(s));
    this.removePayCallback(s);
  }

  /**
   * Parses the code the same way as sendPayToken. An empty or non-numeric code becomes -100. The
   * key is removed whether or not a callback existed.
   */
  public void notifyPayResultWithCode(final OrderResultInfo orderResultInfo, final String s,
      final boolean b) {
    LOG.d(StringDecoder.decode(new byte[]{}, 172),
        StringDecoder.decode(new byte[]{}, 247) + orderResultInfo.toString()
            + StringDecoder.decode(new byte[]{}, 44) + s);
    final String s2 = b ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
    final VivoPayCallback vivoPayCallback = this.payCallbacks.get(s2);
    if (vivoPayCallback != null) {
      int int1 = -100;
      try {
        if (!TextUtils.isEmpty(s)) {
          int1 = Integer.valueOf(s);
        }
      } catch (NumberFormatException ex) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 15), ex.toString());
      }
      this.dispatchPayResult(int1, orderResultInfo, vivoPayCallback);
    }
    this.removePayCallback(s2);
  }

  /**
   * Fails with -1. Here b2 picks the key, merchant order number when true, while b is only logged.
   */
  public void notifyPayFailed(final OrderResultInfo orderResultInfo, final boolean b,
      final boolean b2) {
    LOG.d(StringDecoder2.decode(new byte[]{}, 62),
        StringDecoder.decode(new byte[]{}, 108) + orderResultInfo.toString()
            + StringDecoder2.decode(new byte[]{}, 200) + b);
    final String s = b2 ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
    this.dispatchPayResult(-1, orderResultInfo, this.payCallbacks.get(s));
    this.removePayCallback(s);
  }

  public void setAssistVisible(final int n, final boolean b) {
    this.assistVisible = b;
  }

  /**
   * Stores the callback and sends the command through AuthManager to s. notifyLoginState reports
   * to it later.
   */
  public void sendLoginCommand(final BaseCommand baseCommand, final ResultCallback loginCallback,
      final String s) {
    this.loginCallback = loginCallback;
    AuthManager.getInstance().sendCommand(s, baseCommand);
  }

  public void sendPayInfoCommand(final BaseCommand baseCommand, final PayInfoCallback payInfoCallback,
      final String s) {
    this.payInfoCallback = payInfoCallback;
    AuthManager.getInstance().sendCommand(s, baseCommand);
  }

  /**
   * The callback stays stored after it fires, so it can receive several states until
   * clearLoginCallback is called.
   */
  public void notifyLoginState(final int result) {
    if (this.loginCallback != null) {
      this.loginCallback.onResult(result);
    }
  }

  /**
   * If the pay feature is unsupported it reports, clears payReady and returns before the null
   * checks. It throws when there is no context or no handler. When ready, a handler already stored
   * is kept and the new one is ignored. When not ready, the new handler is saved and action 6 is
   * queued.
   */
  public void setMissOrderHandler(final Context context,
      final MissOrderEventHandler missOrderHandler) {
    if (!this.assistHelper.supportsPayFeature(context)) {
      PayReporter.reportWithParams(this.context, StringDecoder2.decode(new byte[]{}, 152),
          new String[0]);
      this.payReady = false;
      LOG.e(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 9));
      return;
    }
    if (null == this.context) {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 253));
    }
    if (null == missOrderHandler) {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 242));
    }
    if (this.isSdkReady()) {
      this.pendingAction = -1;
      if (this.missOrderHandler == null) {
        this.missOrderHandler = missOrderHandler;
      }
      this.sendMissOrderCommand();
    } else {
      this.pendingAction = 6;
      this.missOrderHandler = missOrderHandler;
      LOG.i(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 166));
    }
  }

  public String getFingerCode() {
    return ConfigProvider.getInstance(this.context).getUserToken();
  }

  /**
   * Codes 0 and 1 are passed to listeners as onVivoAccountLogout. Any other code only resets the
   * PayLauncher flags. The assist view is hidden in every case.
   */
  public void onSignPayState(final int n) {
    LOG.i(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 90) + n);
    if (n != 0 && n != 1) {
      if (this.assistHelper != null) {
        this.assistHelper.resetPendingFlags();
      }
    } else {
      this.dispatchAccountResult(2, null, n);
    }
    this.hideAssistView(this.context.getPackageName(), 0L,
        StringDecoder.decode(new byte[]{}, 80));
  }

  /**
   * Not cleared after use. clearPayInfoCallback removes it.
   */
  public void notifyPayInfo(final VivoPayInfo obj) {
    if (this.payInfoCallback != null) {
      this.payInfoCallback.onPayInfo(obj);
    }
  }

  /**
   * Only FORUM and SECRETARY are handled. Other jump types do nothing. A null type or a missing
   * context is logged and ignored.
   */
  public void openPage(final VivoConstants.JumpType jumpType) {
    if (jumpType == null) {
      LOG.e(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 3));
      return;
    }
    if (this.context == null) {
      LOG.e(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 128));
      return;
    }
    switch (jumpType) {
      case FORUM: {
        this.openForum();
        break;
      }
      case SECRETARY: {
        this.openPage_showSecretary();
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Version codes up to 640 get an immediate result with a fixed code and an empty string.
   * Otherwise the callback is stored under key s and the command is sent. Nothing happens if the
   * controller is not ready.
   */
  public void invokeCallback(final Context context, final String s, final String s2,
      final VivoCallback vivoCallback) {
    LOG.d(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 100) + s);
    if (context == null) {
      return;
    }
    this.postToMain(new Runnable() {
      @Override
      public void run() {
        if (isSdkReady()) {
          if (Helpers.getAppVersionCode(context,
              StringDecoder2.decode(new byte[]{}, 248)) <= 640) {
            vivoCallback.onCallbackResult(s, StringDecoder.decode(new byte[]{}, 178), "");
            return;
          }
          UnionSdkManager.this.vivoCallbacks.put(s, vivoCallback);
          final VivoUnionCommand vivoUnionCommand = new VivoUnionCommand();
          vivoUnionCommand.setCommandParams(s, s2);
          CommandClient.getInstance().sendCommandToServer(context.getPackageName(), vivoUnionCommand);
        }
      }
    });
  }

  /**
   * The key is removed even when no callback was stored, so every key is answered at most once.
   */
  public void onCallbackResult(final String key, final String s, final String s2) {
    final VivoCallback vivoCallback = this.vivoCallbacks.get(key);
    if (vivoCallback != null) {
      vivoCallback.onCallbackResult(key, s, s2);
    }
    this.vivoCallbacks.remove(key);
  }

  /**
   * An empty list, a false payReady, or a missing order manager means no orders are sent. The last
   * case throws. The report records whether any listed order was cached, plus the channels joined
   * into one string.
   */
  public void reportPayChannels(final List<String> list) {
    if (list == null || list.isEmpty()) {
      LOG.e(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 199));
      return;
    }
    if (!this.payReady) {
      LOG.e(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 149));
      return;
    }
    if (this.orderManager != null) {
      this.postToMain(new Runnable() {
        @Override
        public void run() {
          UnionSdkManager.this.orderManager.sendCompleteOrders(list);
        }
      });
      final StringBuilder sb = new StringBuilder();
      for (int i = 0; i < list.size(); ++i) {
        sb.append(list.get(i));
        // The separator goes between items and not after the last, so three items give two
        // separators.
        if (i < list.size() - 1) {
          sb.append(StringDecoder2.decode(new byte[]{}, 38));
        }
      }
      final boolean hasCachedOrder = this.orderManager.hasCachedOrder(list);
      if (!TextUtils.isEmpty(sb.toString())) {
        PayReporter.reportWithParams(this.context,
            StringDecoder.decode(new byte[]{}, 151), hasCachedOrder
                ? StringDecoder.decode(new byte[]{}, 89)
                : StringDecoder.decode(new byte[]{}, 233),
            sb.toString());
      }
    } else {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 219));
    }
  }

  /**
   * Fires once and clears, so only the latest queryVibrateStatus gets an answer.
   */
  public void notifySecretaryEnable_vibrate(final int n) {
    if (this.vibrateCallback != null) {
      this.vibrateCallback.onReceivedVibrateStatus(n);
      this.vibrateCallback = null;
    }
  }

  public void notifySecretaryEnable(final boolean b, final int n) {
    if (this.secretaryHandler != null) {
      this.secretaryHandler.onSecretaryEnable(b, n);
    }
  }

  /**
   * A value of -1 means failure. Any other value, including 0, is passed to the success callback
   * together with the flag.
   */
  public void onRealNameInfo(final boolean b, final int n) {
    if (this.realNameInfoCallback != null) {
      if (n == -1) {
        this.realNameInfoCallback.onGetRealNameInfoFailed();
      } else {
        this.realNameInfoCallback.onGetRealNameInfoSucc(b, n);
      }
      this.realNameInfoCallback = null;
    }
  }

  /**
   * Inside the host package this returns the type from its own config. For any other package it
   * asks CommandServer.
   */
  public static int getAppTypeFor(final Context context, final String s) {
    if (isHostPackage(context)) {
      return getInstance().readAppType();
    }
    return CommandServer.getInstance(context).getAppType(s);
  }

  /**
   * Before initSdk hostPackage is empty, so this returns false and checkReady would throw.
   */
  private static boolean isHostPackage(final Context context) {
    final String hostPackageName = getInstance().hostPackageName();
    return !TextUtils.isEmpty(hostPackageName) && hostPackageName.equals(context.getPackageName());
  }

  /**
   * Maps the text result for the real-name callback. Boolean.parseBoolean is true only for "true",
   * ignoring case, which gives status 1. Any other text, or null, gives status 2.
   */
  public void onCallbackResult(final String s, final String s2) {
    LOG.d(StringDecoder.decode(new byte[]{}, 97),
        StringDecoder.decode(new byte[]{}, 155) + s + StringDecoder2.decode(new byte[]{}, 199) + s2);
    if (this.realNameCallback != null) {
      if (s2 != null) {
        if (Boolean.parseBoolean(s2)) {
          this.onRealNameResult(1);
        } else {
          this.onRealNameResult(2);
        }
      } else {
        this.onRealNameResult(2);
      }
    }
  }

  /**
   * Reports the status, notifies the callback once and clears it. Callers check that the callback
   * is not null.
   */
  private void onRealNameResult(final int n) {
    PayReporter.reportWithParams(this.context, StringDecoder.decode(new byte[]{}, 3),
        new String[]{String.valueOf(n)});
    this.realNameCallback.onRealNameStatus(n);
    this.realNameCallback = null;
  }

  private void logPayInfo(final VivoPayInfo o) {
    LOG.d(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 198) + o);
  }

  /**
   * Does nothing when the result or the callback is null, so no report is sent either. The report
   * always carries a null first value, the code and the transaction number.
   */
  public void dispatchPayResult(final int n, final OrderResultInfo orderResultInfo,
      final VivoPayCallback vivoPayCallback) {
    if (orderResultInfo == null) {
      return;
    }
    if (vivoPayCallback == null) {
      return;
    }
    vivoPayCallback.onVivoPayResult(n, orderResultInfo);
    PayReporter.reportWithParams(this.context,
        StringDecoder2.decode(new byte[]{}, 5),
        new String[]{null, String.valueOf(n), orderResultInfo.getTransNo()});
  }

  /**
   * Nothing is shown when no login record exists and either the version code is below 1500 or the
   * assist view is hidden. When shown, it is only while the activity state is 4, and with full
   * screen assumed if no activity is on top.
   */
  private void updateAssistView(final String s) {
    LOG.d(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 250));
    final boolean b = PluginManager.getInstance()
        .getPluginByPackage(this.context.getPackageName()) != null;
    final boolean b2 = Helpers.getAppVersionCode(this.context,
        StringDecoder.decode(new byte[]{}, 54)) < 1500;
    if (!b && (b2 || !this.assistVisible)) {
      LOG.i(StringDecoder.decode(new byte[]{}, 31),
          StringDecoder2.decode(new byte[]{}, 1) + b
              + StringDecoder2.decode(new byte[]{}, 16) + b2
              + StringDecoder2.decode(new byte[]{}, 174) + this.assistVisible);
      return;
    }
    if (ActivityStateTracker.getInstance().getState() == 4) {
      if (this.assistSize == null) {
        this.assistSize = SdkCore.getInstance(this.context).getAssistSize();
      }
      final Activity topActivity = this.getTopActivity();
      final boolean fullScreen = (topActivity != null) ? Helpers.isFullScreen(topActivity) : true;
      this
          .showAssistView(this.context.getPackageName(), this.assistSize[0], this.assistSize[1],
              fullScreen, s);
    }
  }

  /**
   * The delay is passed to the service in the hide command rather than waited out here.
   */
  private void hideAssistAfter(final long n, final String s) {
    LOG.d(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 54) + s);
    if (ActivityStateTracker.getInstance().getState() != 4) {
      this.hideAssistView(this.context.getPackageName(), n, s);
    }
  }

  /**
   * Both show and hide are sent only when the controller state is 0. Otherwise the request is
   * dropped, but checkReady may schedule a restart.
   */
  private void showAssistView(final String s, final int n, final int n2, final boolean b, final String s2) {
    if (this.checkReady(false)) {
      final ShowAssitViewCommand showAssitViewCommand = new ShowAssitViewCommand();
      showAssitViewCommand.setCommandParams(n, n2, b, s2);
      CommandClient.getInstance().sendCommandToServer(s, showAssitViewCommand);
    }
  }

  private void hideAssistView(final String s, final long n, final String s2) {
    if (this.checkReady(false)) {
      final HideAssitViewCommand hideAssitViewCommand = new HideAssitViewCommand();
      hideAssitViewCommand.setCommandParams(n, s2);
      CommandClient.getInstance().sendCommandToServer(s, hideAssitViewCommand);
    }
  }

  /**
   * Removes the key whether or not a callback was ever stored under it.
   */
  private void removePayCallback(final String s) {
    LOG.d(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 115) + s);
    this.payCallbacks.remove(s);
  }

  /**
   * Skipped when the activity is finishing, since dismissing its dialog then is unneeded.
   */
  private void dismissProgress(final Activity activity) {
    if (activity != null && !activity.isFinishing()) {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
      }
    }
  }

  /**
   * Chooses a forum route from the version code and whether the host has a login record. With a
   * record, 1540 or higher uses an indirect jump, and 600 to 1539 opens a URL with the host
   * package filled in. Without a record, 1500 or higher uses jump 2. Any other case, such as a
   * record with 550, opens a client activity with value 26.
   */
  private void openForum() {
    final int appVersionCode = Helpers.getAppVersionCode(this.context,
        StringDecoder2.decode(new byte[]{}, 107));
    final boolean b = PluginManager.getInstance().getPluginByPackage(this.hostPackage) != null;
    if (b && appVersionCode >= 600) {
      if (appVersionCode >= 1540) {
        final JumpIndirectCommand jumpIndirectCommand = new JumpIndirectCommand();
        jumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
        CommandClient.getInstance().sendCommandToServer(this.hostPackage, jumpIndirectCommand);
      } else {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 133));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 216));
        final String url = StringDecoder2.decode(new byte[]{}, 128)
            .replace(StringDecoder2.decode(new byte[]{}, 119), this.hostPackage);
        JumpUtils.jumpTo(this.getTopActivity(), url, this.hostPackage, hashMap);
      }
    } else if (!b && appVersionCode >= 1500) {
      final HashMap<String, String> hashMap2 = new HashMap<String, String>();
      hashMap2.put(StringDecoder.decode(new byte[]{}, 170), String.valueOf(true));
      JumpUtils.jumpTo(this.getTopActivity(), 2, this.hostPackage, hashMap2);
    } else {
      final HashMap<String, String> hashMap3 = new HashMap<String, String>();
      hashMap3.put(StringDecoder.decode(new byte[]{}, 101), String.valueOf(26));
      hashMap3.put(StringDecoder2.decode(new byte[]{}, 127), String.valueOf(true));
      JumpUtils.jumpToClientActivity(this.getTopActivity(),
          StringDecoder2.decode(new byte[]{}, 196), this.context.getPackageName(), hashMap3);
    }
  }

  private String hostPackageName() {
    return this.hostPackage;
  }

  /**
   * Type 1 copies uid, external uid and token from the host's login record and also adds its open
   * id. Type 2 uses the external uid as uid. Other types are only logged. The open-id entry is
   * added in every case and is null unless the type-1 record exists.
   */
  private Map<String, String> buildPayParams(final VivoPayInfo obj) {
    String openId = null;
    if (this.appType == 1) {
      final PayParams pluginByPackage = PluginManager.getInstance().getPluginByPackage(this.hostPackage);
      if (pluginByPackage != null) {
        openId = pluginByPackage.getOpenId();
        obj.setUid(pluginByPackage.getIdentifier());
        obj.setExtUid(pluginByPackage.getOpenId());
        obj.setToken(pluginByPackage.getToken());
      }
    } else if (this.appType == 2) {
      obj.setUid(obj.getExtUid());
    } else {
      LOG.e(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 235));
    }
    final Map<String, String> mapParams = obj.toMapParams();
    mapParams.put(StringDecoder2.decode(new byte[]{}, 198), openId);
    return mapParams;
  }

  /**
   * Before initSdk there is no handler, so the runnable is silently dropped.
   */
  private void postToMain(final Runnable runnable) {
    if (this.mainHandler != null) {
      this.mainHandler.post(runnable);
    }
  }

  /**
   * Replaces any earlier dialog with a new one that cannot be cancelled. After 3 seconds it is
   * dismissed, and a toast appears if the controller state is still not 0. launchSdk may dismiss
   * it earlier.
   */
  private void showProgressDialog(final Activity activity) {
    if (activity == null) {
      return;
    }
    if (activity.isFinishing()) {
      return;
    }
    this.dismissProgress(activity);
    (this.progressDialog = new ProgressDialog(activity)).setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(false);
    this.progressDialog.setMessage(ServerUrls.getUrl(StringDecoder.decode(new byte[]{}, 193)));
    if (!this.progressDialog.isShowing()) {
      this.progressDialog.show();
    }
    this.mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        UnionSdkManager.this.dismissProgress(activity);
        if (UnionSdkManager.this.sdkController != null
            && UnionSdkManager.this.sdkController.getState() != 0) {
          Toast.makeText(UnionSdkManager.this.context,
              ServerUrls.getUrl(StringDecoder.decode(new byte[]{}, 8)),
              Toast.LENGTH_SHORT).show();
        }
      }
    }, 3000L);
  }

  /**
   * Runs only once. Later calls return while context is set. The router and the PayLauncher must
   * exist before the SessionManager, and the session starts only when LaunchManager is enabled.
   * Lifecycle callbacks are registered last, because their handlers use the objects created before
   * them.
   */
  public void initSdk(final Context context, final String s, final boolean b, final VivoConfigInfo vivoConfigInfo) {

    if (this.context != null) {
      LOG.w(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 78));
      return;
    }
    // Keeping the application context rather than the caller's context avoids holding on to an
    // Activity.
    this.context = context.getApplicationContext();
    this.assistVisible = true;
    ConfigReporter.getInstance().init(context, s, vivoConfigInfo);
    this.selfCheck = vivoConfigInfo.isSelfCheck();
    this.appType = vivoConfigInfo.getAppType();
    this.hostPackage = this.context.getPackageName();
    LOG.i(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 98) + this.hostPackage);
    this.mainHandler = new Handler(this.context.getMainLooper());
    this.sessionManager = new SdkRouter(this.context, this.appType);
    this.registerReceiver();
    this.assistHelper = new PayLauncher(this.context);
    this.sdkController = new SessionManager(this.context, s,
        this.appType);
    if (LaunchManager.getInstance().isEnabled()) {
      this.sdkController.start();
    }
    this.registerCallbacks();
  }

  /**
   * A plain post-increment on a static int, so numbers begin at 0 and rise by one per call.
   */
  public static int getTransNo() {
    return UnionSdkManager.sequence++;
  }

  /**
   * checkReady(true) shows a toast when the controller is not in state 0 or 2.
   */
  private boolean isSdkReady() {
    return this.checkReady(true);
  }

  /**
   * The preference is true only for code 0 with non-null params. Code 0 also stores the user id in
   * SdkCore. Listeners get login for 0, logout with n2 for 2, and cancel for any other code.
   */
  private void dispatchAccountResult(final int n, final PayParams payParams, final int n2) {
    final Context context = this.context;
    if (context != null) {
      final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      boolean b = false;
      if (n == 0) {
        b = (payParams != null);
      }
      defaultSharedPreferences.edit()
          .putBoolean(StringDecoder.decode(new byte[]{}, 234), b).commit();
      if (payParams != null) {
        SdkCore.getInstance(this.context).setUserId(payParams.getIdentifier());
      }
    }
    if (this.accountCallbacks != null) {
      for (final VivoAccountCallback callback : this.accountCallbacks) {
        if (callback == null) {
          continue;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 226),
            StringDecoder2.decode(new byte[]{}, 129) + callback.toString());
        if (n == 0) {
          // Falls back to the nickname when the access token is empty.
          String s = payParams.getAccessToken();
          if (TextUtils.isEmpty(s)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 238));
            s = payParams.getNickname();
          }
          callback.onVivoAccountLogin(DataMasker.maskSensitiveText(payParams.getMaskedName()),
              payParams.getOpenId(), s);
          PayManager.getInstance().applyPayerInfo(payParams);
        } else if (n == 2) {
          callback.onVivoAccountLogout(n2);
        } else {
          callback.onVivoAccountLoginCancel();
        }
      }
    }
  }

  static {
    // Resets the singleton and the transaction counter when the class loads. The first transaction
    // number is 0.
    UnionSdkManager.instance = null;
    UnionSdkManager.sequence = 0;
  }
}
