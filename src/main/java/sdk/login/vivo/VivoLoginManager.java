/*
 * Lazily created singleton that coordinates vivo union SDK login. registerLogin installs one
 * account callback that logs each event and relays it to the caller's listener and to the listener
 * field. addCallback queues ResultListeners, and notifyResult hands each one the current auth code
 * once and then removes it. onPrivacyAgreed forwards consent to the SDK at most once, and only
 * when SdkManager reports that consent was given.
 */
package sdk.login.vivo;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import app.sdk.core.api.login.callback.listener.ResultListener;
import app.init.SdkManager;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.util.MmkvStore;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

public class VivoLoginManager {
    public static VivoLoginManager instance;
    public String authCode;

    /**
     * The copy-on-write list lets notifyResult remove entries while it loops, because the loop
     * walks a snapshot.
     */
    public CopyOnWriteArrayList<ResultListener> callbacks = new CopyOnWriteArrayList<>();
    public boolean privacyAgreed;

    public static VivoAccountCallback getListener(VivoLoginManager manager) {
        return manager.listener;
    }

    public VivoAccountCallback listener;

    /**
     * The first call creates the manager; later calls reuse it.
     */
    public static VivoLoginManager getInstance() {
        if (instance == null) {
            synchronized (VivoLoginManager.class) {
                instance = new VivoLoginManager();
            }
        }
        return instance;
    }

    public static VivoAccountInfo toAccountInfo(VivoAccountInfo accountInfo) {
        return accountInfo;
    }

    public static String getAuthCode(VivoLoginManager manager) {
        return manager.authCode;
    }

    public void registerLogin(Activity context, VivoAccountCallback loginListener) {
        //注册账号回调
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 207));
        VivoUnionSDK.registerAccountCallback(context, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String authCode) {
                String msg = StringDecoder2.decode(new byte[]{}, 213) + authToken;
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 203), msg);
                VivoAccountInfo accountInfo = new VivoAccountInfo();
                // The fields are filled crosswise: username holds authToken and token holds
                // authCode.
                accountInfo.setUsername(authToken);
                accountInfo.setToken(authCode);
                accountInfo.setOpenId(openId);
                toAccountInfo(accountInfo);
                // The caller's listener is told first, then the listener field; a null one is
                // skipped.
                if (loginListener != null) {
                    loginListener.onVivoAccountLogin(openId, authToken, authCode);
                }
                if (getListener(VivoLoginManager.this) != null) {
                    getListener(VivoLoginManager.this).onVivoAccountLogin(openId, authToken, authCode);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 11));
                if (loginListener != null) {
                    loginListener.onVivoAccountLoginCancel();
                }
                if (getListener(VivoLoginManager.this) != null) {
                    getListener(VivoLoginManager.this).onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int errorCode) {
                String msg = StringDecoder2.decode(new byte[]{}, 4) + errorCode;
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 11), msg);
                if (loginListener != null) {
                    loginListener.onVivoAccountLogout(errorCode);
                }
                if (getListener(VivoLoginManager.this) != null) {
                    getListener(VivoLoginManager.this).onVivoAccountLogout(errorCode);
                }
            }
        });

    }


    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void addCallback(ResultListener resultListener) {
        // The contains check stops a listener from being queued twice, so each registration gets
        // one result.
        if (!callbacks.contains(resultListener)) {
            callbacks.add(resultListener);
        }
        // When the stored flag is false or absent, delivery waits 2000 ms and reads authCode only
        // then, so a code set in the meantime is used. Otherwise the current code is delivered at
        // once.
        if (!MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 115), false)) {
            HandlerUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    notifyResult(getAuthCode(VivoLoginManager.this));
                }
            }, 2000);
        } else {
            notifyResult(authCode);
        }
    }

    public void onPrivacyAgreed(Context context) {
        // Once consent has been forwarded, later calls only log and return.
        if (privacyAgreed) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 93));
            return;
        }
        boolean con = SdkManager.getShared().isConsentGiven();
        String msg = StringDecoder.decode(new byte[]{}, 152) + con;
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 8), msg);
        // Without consent, privacyAgreed stays false, so a later call can try again.
        if (con) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 102));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }


    public void notifyResult(String code) {
        // A null or empty code still overwrites the field and is then replaced by the stored
        // fallback value, which defaults to empty.
        this.authCode = code;
        if (code == null || code.isEmpty()) {
            authCode = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 96), "");
        }
        if (callbacks == null) {
            return;
        }
        // Each queued listener gets the code once and is removed, so a listener added afterwards
        // waits for the next notification; with an empty queue nothing happens.
        for (ResultListener callback : callbacks) {
            if (callback != null) {
                callback.onResult(authCode);
            }
            callbacks.remove(callback);
        }

    }
}
