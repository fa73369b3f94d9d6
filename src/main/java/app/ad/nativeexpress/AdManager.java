/*
 * Routes ad requests to one of seven per-format managers, chosen by comparing the request's type
 * string with decoded constants, and keeps one shared instance through getInstance. init() must
 * run first: it creates every manager, forwards the top activity's resume, pause and destroy
 * events to them, and registers the SDK init callback. Until the SDK reports a successful init,
 * loadAD and openSplash hold requests instead of dispatching them. The callback then loads the
 * pending splash first and replays the queued requests after it.
 */
package app.ad.nativeexpress;

import ad.adapter.base.AdConfig;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ad.overlay.helper.AdInitializer;
import app.init.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static AdManager mInstance = null;

    /**
     * Every manager field stays null until init() runs, so each dispatch and lifecycle method
     * depends on init() having been called first.
     */
    private BannerAdManager mVivoAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeAdHelper mVivoNativeMAgent;
    private SplashAdManager mVivoSplashAgent;
    private InterstitialAdHelper mVivoPlaqueAgent;
    private RewardVideoManager mVivoVideoAgent;

    // Splash request waiting for the SDK to finish initializing
    private AdRequest splashParam;
    private FloatIconAdManager mVivoIconAgent;

    private final int RESUME = 0x01;

    private boolean isFirstSplash = true;

    /**
     * Prefixed to the message of each log line written here.
     */
    public static String TAG = StringDecoder.decode(new byte[]{}, 112);

    // Ad requests queued until the SDK init succeeds, keyed by slot id
    private Map<String, AdRequest> adParamMap = new HashMap<String, AdRequest>();

    public AdManager() {}

    public static AdManager getInstance() {
        if (null == mInstance) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * The same request goes to all seven managers. The interstitial and video managers are asked
     * to remove it rather than to clear a timeout.
     */
    public void clearTimeOutAd(AdRequest param) {
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);

        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.removeAdFromCache(param);
        mVivoVideoAgent.removeAd(param);
    }

    /**
     * Two type values both close an interstitial. A type matching none of the branches leaves
     * every manager untouched.
     */
    public void closeAD(AdRequest param) {
        String type = param.getType();
        Log.i(StringDecoder2.decode(new byte[]{}, 219), TAG + StringDecoder.decode(new byte[]{}, 243) + type + StringDecoder2.decode(new byte[]{}, 189) + param.getAdId());
        if (type.equals(StringDecoder2.decode(new byte[]{}, 236))) {
            mVivoAgent.closeBanner(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 147))
                || type.equals(StringDecoder.decode(new byte[]{}, 51))) {
            mVivoPlaqueAgent.closeAd(param);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 184))) {
            mVivoVideoAgent.onAdFinished(param);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 189))) {
            mVivoIconAgent.closeIconAd(param);
        }
    }

    /**
     * Always returns true. The lifecycle callbacks and the init callback are registered once for
     * each call.
     */
    public boolean init() {

        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeAdHelper();
        mVivoIconAgent = new FloatIconAdManager();

        mVivoSplashAgent = new SplashAdManager();
        mVivoPlaqueAgent = new InterstitialAdHelper();
        mVivoVideoAgent = new RewardVideoManager();

        SdkManager.getShared().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Events are forwarded only when the activity is the one the SDK manager reports
                // as top, so other activities in the app do not pause or resume ads.
                Activity top = SdkManager.getShared().getTopActivity();
                if (top == activity) {
                    AdManager.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Activity top = SdkManager.getShared().getTopActivity();
                if (top == activity) {
                    AdManager.this.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Activity top = SdkManager.getShared().getTopActivity();
                if (top == activity) {
                    // Destroy reaches only the native and icon managers, through onDestroy.
                    AdManager.this.onDestroy();
                }
            }
        });

        AdInitializer.getInstance().setInitCallback(new AdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // The splash is handled before the queued requests. splashParam is nulled
                // afterwards so a later success callback cannot load it again.
                if (null != splashParam) {
                    // The splash type goes to the splash manager with no container; any other type
                    // is handed to the native helper's loadMsg.
                    if (TextUtils.equals(splashParam.getType(), StringDecoder.decode(new byte[]{}, 136))) {
                        mVivoSplashAgent.loadSplash(splashParam.getSlotId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    splashParam = null;
                }


                // Each non-null queued request is passed back through loadAD for normal type
                // dispatch.
                for (Map.Entry<String, AdRequest> entry : adParamMap.entrySet()) {
                    AdRequest param = entry.getValue();
                    if (null != param) {
                        loadAD(param);
                    }
                }
                // Emptied only after the loop, so each queued request is replayed once per success
                // callback.
                adParamMap.clear();
            }
        });

        return true;
    }

    /**
     * Does nothing once init has succeeded. The config's slot id is passed as the SDK app id.
     */
    public void initSDK(AdConfig config) {
        if (!AdInitializer.getInstance().isInitSuccess()) {
            String appId = config.getSlotId();
            AdInitializer.getInstance().init(ad.adapter.base.AdManager.getManager().getApplication(), appId);
        }
    }

    /**
     * A null request is ignored. Before init, a request is stored in adParamMap under its slot id
     * and returned from; for example, two requests for slot "s1" leave only the second to be
     * replayed.
     */
    public void loadAD(AdRequest param) {
        if (param == null) {
            return;
        }

        if (!AdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder2.decode(new byte[]{}, 230), TAG + StringDecoder2.decode(new byte[]{}, 241) + param.getType());
            adParamMap.put(param.getSlotId(), param);
            return;
        }

        String type = param.getType();
        Log.i(StringDecoder2.decode(new byte[]{}, 84), TAG + StringDecoder.decode(new byte[]{}, 250) + type);
        // This type is marked loaded and its listeners notified directly, without any manager or
        // network load.
        if (type.equals(StringDecoder2.decode(new byte[]{}, 118))) {
            param.markLoaded();
            param.notifyLoaded();
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 40))) {
            mVivoAgent.loadBanner(param);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 11))
                || type.equals(StringDecoder2.decode(new byte[]{}, 69))
                || type.equals(StringDecoder.decode(new byte[]{}, 12))) {
            mVivoNativeAgent.loadAD(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 110))
                || type.equals(StringDecoder.decode(new byte[]{}, 240))) {
            mVivoNativeMAgent.loadMsg(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 224))
                || type.equals(StringDecoder2.decode(new byte[]{}, 48))) {
            mVivoPlaqueAgent.createAd(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 98))) {
            mVivoVideoAgent.loadAd(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 242))) {
            mVivoIconAgent.loadIconAD(param);
        }
    }

    /**
     * Returns the video manager's isAdReady result unchanged.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.isAdReady();
    }

    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Only the video, splash, native and native-helper managers receive pause; banner, icon and
     * interstitial do not.
     */
    public void onPause() {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 179), TAG + StringDecoder.decode(new byte[]{}, 79));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * Resume goes to the same four managers as onPause, in the same order.
     */
    public void onResume() {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 118), TAG + StringDecoder.decode(new byte[]{}, 219));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * Unlike loadAD, there is no init check here, and a type matching no branch does nothing.
     */
    public void openAD(AdRequest param, AdContainer container) {
        String type = param.getType();
        Log.i(StringDecoder2.decode(new byte[]{}, 121), TAG + StringDecoder.decode(new byte[]{}, 138) + type + StringDecoder2.decode(new byte[]{}, 141) + param.getAdId());
        if (type.equals(StringDecoder2.decode(new byte[]{}, 62))
                || type.equals(StringDecoder.decode(new byte[]{}, 245))) {
            mVivoPlaqueAgent.showCachedAd(param, container);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 52))) {
            mVivoVideoAgent.showAd(param, container);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 209))) {
            mVivoNativeMAgent.openSplash(param, container);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 93))) {
            // This splash type is loaded and shown into the given container in one call, rather
            // than being loaded first.
            mVivoSplashAgent.loadSplash(param.getSlotId(), param, container);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 220))) {
            mVivoIconAgent.openIconAd(param, container);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 171))) {
            mVivoAgent.openBanner(param, container);
        }
    }

    /**
     * The appId argument is not read; the SDK is initialized with the request's own app id.
     */
    public void openSplash(AdRequest param, String appId) {
        // 判断是否初始化
        if (!AdInitializer.getInstance().isInitSuccess()) {
            // Only one splash can wait for init: a second call before success replaces the first
            // request.
            splashParam = param;
            // An extra parameter is attached to the waiting request before init starts.
            splashParam.putParam(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 59));
            AdInitializer.getInstance().init(ad.adapter.base.AdManager.getManager().getApplication(), param.getAppId());
        } else if (TextUtils.equals(param.getType(), StringDecoder.decode(new byte[]{}, 136))) {
            mVivoSplashAgent.loadSplash(param.getSlotId(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }
    }

    /**
     * Builds the request from a six-entry map: the four arguments plus two fixed key/value pairs.
     */
    public void openSplash(String slotId, String appId, String posKey, String type) {
        HashMap<String, String> mediaData = new HashMap<>();
        mediaData.put(StringDecoder.decode(new byte[]{}, 107), slotId);
        mediaData.put(StringDecoder.decode(new byte[]{}, 214), appId);
        mediaData.put(StringDecoder.decode(new byte[]{}, 224), posKey);
        mediaData.put(StringDecoder.decode(new byte[]{}, 67), type);
        mediaData.put(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 175));
        mediaData.put(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 89));
        AdRequest param = new AdRequest(mediaData);

        // Before init, the new request replaces any pending splash, and init is started with the
        // appId argument.
        if (!AdInitializer.getInstance().isInitSuccess()) {
            splashParam = param;
            AdInitializer.getInstance().init(ad.adapter.base.AdManager.getManager().getApplication(), appId);
            return;
        }

        // The type argument decides the path: one constant goes to the splash manager with no
        // container, and every other value goes to the native helper.
        if(type.equals(StringDecoder.decode(new byte[]{}, 118)))
            mVivoSplashAgent.loadSplash(slotId, param, null);
        else {
            // Only the native helper is created on demand here, so this branch can run before
            // init() has set it.
            if (mVivoNativeMAgent == null) {
                mVivoNativeMAgent = new NativeAdHelper();
            }
            mVivoNativeMAgent.loadMsg(param);
        }
    }
}
