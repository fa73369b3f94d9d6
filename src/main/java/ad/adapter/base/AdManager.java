package ad.adapter.base;

import app.init.SdkManager;
import app.util.LogUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralrelio.adapter.AdNetworkAdapter;

/**
 * The ad service of the app: hands the app and Activity lifecycle to the ad-network adapter, the
 * ad source config to it, and each ad the game asks for to it: load, then open once loaded, close.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /** Set on a request the game waits to see once it is loaded. */
    public static final String KEY_SHOW = "show";
    private static final AdManager manager = new AdManager();
    private final AdAdapter adapter = new AdNetworkAdapter();
    private boolean initialized;

    public static AdManager getManager() {
        return manager;
    }

    public AdAdapter getAdapter() {
        return adapter;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        adapter.applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        adapter.applicationOnCreate(application);
    }

    /** Starts the adapter once an Activity is there. */
    public void init() {
        Activity activity = SdkManager.getShared().getActivity();
        if (!initialized && activity != null) {
            initialized = adapter.init(activity);
        }
    }

    public void activityOnCreate(Activity activity) {
        init();
    }

    public void activityOnResume(Activity activity) {
        adapter.onResume();
    }

    public void activityOnPause(Activity activity) {
        adapter.onPause();
    }

    public void destroyActivityAd(Activity activity) {
        adapter.onDestroy();
    }

    public boolean loadAdSource(AdConfig config) {
        init();
        adapter.loadAdSource(config);
        return true;
    }

    /** Shows the ads of a key: each is loaded, and opened when it reports itself loaded. */
    public void showAd(String key) {
        if (!AdManager2.getManager().isEnabled(key)) {
            LogUtils.logInfo(TAG, "disabled " + key);
            return;
        }
        for (AdRequest request : AdManager2.getManager().parseAdInfos(key)) {
            if (request.getState() == AdRequest.STATE_LOADED) {
                openAd(request);
            } else {
                loadAd(request, true);
            }
        }
    }

    public void loadAd(AdRequest request, boolean show) {
        request.setState(AdRequest.STATE_LOADING);
        request.setParam(KEY_SHOW, show ? "1" : "");
        adapter.loadAD(request);
    }

    /** A request reported itself loaded: opened when the game is waiting to show it. */
    public void onAdLoaded(AdRequest request) {
        if ("1".equals(request.getParam(KEY_SHOW)) && request.getState() == AdRequest.STATE_LOADED) {
            if (SdkManager.getShared().getCurrentActivity() != null) {
                openAd(request);
            }
        }
    }

    public void openAd(AdRequest request) {
        request.setParam(KEY_SHOW, "");
        adapter.openAD(request, AdManager2.getManager().createListener(request));
    }

    /** Opens the loaded ads that waited for an Activity. */
    public void tryShowPending() {
        for (AdRequest request : AdManager2.getManager().pendingRequests()) {
            openAd(request);
        }
    }

    public void checkAd(AdRequest request) {
        adapter.checkAD(request);
    }

    public void closeAd(AdRequest request) {
        adapter.closeAD(request);
        request.close();
    }

    public void clearAd(AdRequest request) {
        adapter.clearTimeOutAd(request);
    }

    /** The engine sets the state of the ad with this id. */
    public void dispatchStatus(int id, int status) {
        AdRequest request = AdManager2.getManager().getAdInfoById(id);
        if (request != null) {
            request.setState(status);
        }
    }

    /** The engine hands back the result of an ad (resultType 1: watched to the end). */
    public void applyAdResult(int resultType, String content, AdRequest request) {
        LogUtils.logInfo(TAG, "result " + resultType + " " + content);
        if (request == null) {
            return;
        }
        if (resultType == 1) {
            request.onFinish();
        } else {
            closeAd(request);
        }
    }
}
