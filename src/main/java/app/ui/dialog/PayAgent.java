package app.ui.dialog;

import app.init.SdkManager;
import app.config.xml.ChannelConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.external.ExternalUpdater;
import com.o.oooo.pay.BasePay;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.welnofen.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's pay agent: creates the pay channels by name once the game sets its listener,
 * initialises them with the game's Activity, routes pay orders to the channel of the pay type and
 * hands their results and init to the listener. Channels register the exit and app-detail actions.
 */
public class PayAgent implements Application.ActivityLifecycleCallbacks {
    /** The pay channels of this app, by class name. */
    public static final String[] CHANNEL_CLASSES = {"com.quanenix.vivo.pay.PaymentChannel"};

    public static PayAgent agent;

    public final List<BasePay> channels = new ArrayList<>();
    public PayChannelListener payListener;
    public int payType = -1;
    public int defaultPayType = -1;
    public int certificationStatus;
    public Runnable exitCallback;
    public Runnable openAppDetailCallback;
    public Runnable openExitGameCallback;

    public interface PayOrderCallback {
        void onPayRequest(PayParams params);

        void onPayCancel();
    }

    public interface PayChannelListener {
        void onPayFinish(PayParams params);

        void onInitPayAgentFinish(BasePay agent);
    }

    public static synchronized PayAgent getAgent() {
        if (agent == null) {
            agent = new PayAgent();
        }
        return agent;
    }

    public void setPayListener(PayChannelListener listener) {
        payListener = listener;
        if (!channels.isEmpty()) {
            return;
        }
        for (String name : CHANNEL_CLASSES) {
            BasePay channel = ServiceLocator.create(BasePay.class, name);
            if (channel != null) {
                channels.add(channel);
            }
        }
        SdkManager sdk = SdkManager.getShared();
        sdk.getApplication().registerActivityLifecycleCallbacks(this);
        Context context = sdk.getTopActivity() != null ? sdk.getTopActivity() : sdk.getContext();
        for (BasePay channel : channels) {
            channel.init(context);
        }
    }

    /** A channel's pay result, handed to the game's listener. */
    public void onPayFinish(PayParams params) {
        if (payListener != null) {
            payListener.onPayFinish(params);
        }
    }

    public void onInitPayAgentFinish(BasePay channel) {
        if (payListener != null) {
            payListener.onInitPayAgentFinish(channel);
        }
    }

    /** A setting of the channel config, or null. */
    public String getPayParam(String key) {
        ChannelConfig config = SdkManager.getShared().getActiveConfig();
        return config == null ? null : config.getValue(key, null);
    }

    /** The channel of the chosen pay type, else of the default one, else the first. */
    public BasePay getChannel() {
        BasePay fallback = null;
        for (BasePay channel : channels) {
            if (channel.getPayType() == payType) {
                return channel;
            }
            if (fallback == null || channel.getPayType() == defaultPayType) {
                fallback = channel;
            }
        }
        return fallback;
    }

    public void processPayOrder(PayParams params) {
        BasePay channel = getChannel();
        if (channel == null) {
            params.setErrorCode(-2);
            onPayFinish(params);
            return;
        }
        channel.pay(SdkManager.getShared().getTopActivity(), params);
    }

    /** A paid order found again (a missed order): its result goes to the game. */
    public void waitForOrderResult(PayParams params) {
        onPayFinish(params);
    }

    public void reportUserGameInfo(String userId, String gameUserName, int gameZoneId, String gameZoneName, String vipLevel,
                                   String userBalance, int partyId, int partyRole, String partyRoleID) {
        for (BasePay channel : channels) {
            channel.reportUserGameInfo(userId, gameUserName, gameZoneId, gameZoneName, vipLevel, userBalance, partyId, partyRole, partyRoleID);
        }
    }

    public void setExitCallback(Runnable callback) {
        exitCallback = callback;
    }

    public void setOpenAppDetailCallback(Runnable callback) {
        openAppDetailCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public void onGameExit() {
        if (exitCallback != null) {
            exitCallback.run();
        }
    }

    /** The vendor app's privilege page returned to the game: show the app's detail page. */
    public void runVivoPrivilegeCallback() {
        openAppraise();
    }

    public boolean openAppraise() {
        if (openAppDetailCallback == null) {
            return false;
        }
        openAppDetailCallback.run();
        return true;
    }

    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    /** No channel here has a more-games page. */
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    /** The user centre is the game-service SDK's account page, which its login call opens. */
    public void openUserCenter() {
        VivoUnionSDK.login(SdkManager.getShared().getTopActivity());
    }

    public boolean openMarket(String packageName) {
        ExternalUpdater.attach(SdkManager.getShared().getTopActivity());
        return ExternalUpdater.updateByPackage(packageName);
    }

    public void setDefaultPayType(int type) {
        defaultPayType = type;
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    public void setPayType(int type) {
        payType = type;
    }

    /** The market kind of the channel in use (its pay attribute), 0 without one. */
    public int getMarketType() {
        BasePay channel = getChannel();
        return channel == null ? 0 : channel.getPayAttribute();
    }

    public void setCertificationStatus(int status) {
        certificationStatus = status;
    }

    /** The pay type of the channel at a position of the list, else the default type. */
    public int mapToPayType(int position) {
        return position >= 0 && position < channels.size() ? channels.get(position).getPayType() : defaultPayType;
    }

    /** The agent shows no loading dialog of its own. */
    public void dismissLoading() {
    }

    /** An Activity result of the game, handed on to the channels (module five of the start). */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePay channel : channels) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (BasePay channel : channels) {
            channel.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (BasePay channel : channels) {
            channel.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (BasePay channel : channels) {
            channel.onPause(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
