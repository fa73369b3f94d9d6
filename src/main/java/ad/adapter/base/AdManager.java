package ad.adapter.base;

import app.init.SdkManager;
import app.util.LogUtils;
import view.AdActionTypes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrelio.adapter.AdNetworkAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The ad service of the app: hands the app and Activity lifecycle to the ad-network adapter, the
 * ad source config to it, and each ad the game asks for to it: load, then open once loaded, close.
 * It keeps the ads the game asked for: the requests parsed from the engine's ad keys (one JSON object or an
 * array of them) and kept by id and by key, their native material, and the containers the ads are
 * shown in (one full-screen layer per name over the current Activity).
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /** Set on a request the game waits to see once it is loaded. */
    public static final String KEY_SHOW = "show";
    private static final AdManager manager = new AdManager();
    private final AdAdapter adapter = new AdNetworkAdapter();
    private boolean initialized;
    private int nextId = 1;
    private final SparseArray<AdRequest> requests = new SparseArray<>();
    private final HashMap<String, List<AdRequest>> requestsByKey = new HashMap<>();
    private final HashMap<String, Boolean> enabledKeys = new HashMap<>();
    private final SparseArray<AdActionTypes> results = new SparseArray<>();
    private final HashMap<String, FrameLayout> containers = new HashMap<>();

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
        if (!isEnabled(key)) {
            LogUtils.logInfo(TAG, "disabled " + key);
            return;
        }
        for (AdRequest request : parseAdInfos(key)) {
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
        adapter.openAD(request, createListener(request));
    }

    /** Opens the loaded ads that waited for an Activity. */
    public void tryShowPending() {
        for (AdRequest request : pendingRequests()) {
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
        AdRequest request = getAdInfoById(id);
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

    public Application getApplication() {
        return SdkManager.getShared().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.getShared().getCurrentActivity();
    }

    // ---- requests

    /** The requests of an ad key; a key not seen before is parsed and its requests get ids. */
    public List<AdRequest> parseAdInfos(String key) {
        List<AdRequest> list = requestsByKey.get(key);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        try {
            Object json = new JSONArray("[" + key + "]").get(0);
            JSONArray array = json instanceof JSONArray ? (JSONArray) json : new JSONArray().put(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(register(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            LogUtils.logWarn(TAG, "bad ad key " + key);
            return list;
        }
        requestsByKey.put(key, list);
        return list;
    }

    private AdRequest register(JSONObject json) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            params.put(name, json.getString(name));
        }
        if (!params.containsKey(AdRequest.KEY_ID)) {
            params.put(AdRequest.KEY_ID, String.valueOf(nextId++));
        }
        AdRequest request = new AdRequest(params);
        requests.put(request.getId(), request);
        return request;
    }

    public AdRequest getAdInfoById(int id) {
        return requests.get(id);
    }

    public AdRequest getAd(int id) {
        return getAdInfoById(id);
    }

    public int getAdStatus(int id) {
        AdRequest request = requests.get(id);
        return request != null ? request.getState() : AdRequest.STATE_NONE;
    }

    /** Sets whether the ads of a key may be shown. */
    public void updateAdState(String key, boolean enabled, int type) {
        enabledKeys.put(key, enabled);
    }

    public boolean isEnabled(String key) {
        Boolean enabled = enabledKeys.get(key);
        return enabled == null || enabled;
    }

    /** Loads the ads of a key ahead of showing them. */
    public void registerAd(String key) {
        for (AdRequest request : parseAdInfos(key)) {
            loadAd(request, false);
        }
    }

    public void checkAdById(String key) {
        for (AdRequest request : parseAdInfos(key)) {
            checkAd(request);
        }
    }

    /** The engine reports the ads of a key loaded on its side. */
    public void onAdLoaded(String key) {
        for (AdRequest request : parseAdInfos(key)) {
            request.markLoaded();
        }
    }

    public void onAdError(String key, int code) {
        for (AdRequest request : parseAdInfos(key)) {
            request.fail(String.valueOf(code), key);
        }
    }

    /** The engine reports the ads of a key on screen. */
    public void markAdShown(String key) {
        for (AdRequest request : parseAdInfos(key)) {
            request.onShow();
        }
    }

    /** Closes the ads of a key. */
    public void closeAdById(String key) {
        for (AdRequest request : parseAdInfos(key)) {
            closeAd(request);
        }
    }

    /** Forgets the ads of a key and clears what the networks hold for them. */
    public void unregisterAd(String key) {
        List<AdRequest> list = requestsByKey.remove(key);
        if (list == null) {
            return;
        }
        for (AdRequest request : list) {
            clearAd(request);
            requests.remove(request.getId());
            results.remove(request.getId());
        }
    }

    /** Loaded ads the game waits to see. */
    public List<AdRequest> pendingRequests() {
        List<AdRequest> list = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            AdRequest request = requests.valueAt(i);
            if ("1".equals(request.getParam(AdManager.KEY_SHOW)) && request.getState() == AdRequest.STATE_LOADED) {
                list.add(request);
            }
        }
        return list;
    }

    /** The number of ads on screen. */
    public int getContainerState() {
        int count = 0;
        for (int i = 0; i < requests.size(); i++) {
            if (requests.valueAt(i).getState() == AdRequest.STATE_SHOWING) {
                count++;
            }
        }
        return count;
    }

    public boolean preloadAd(AdConfig config) {
        return loadAdSource(config);
    }

    // ---- native material

    public void putAdResult(AdRequest request, AdActionTypes result) {
        if (result == null) {
            results.remove(request.getId());
        } else {
            results.put(request.getId(), result);
        }
    }

    public AdActionTypes getAdResult(AdRequest request) {
        return request != null ? results.get(request.getId()) : null;
    }

    /** The material of the first ad of a key. */
    public AdActionTypes requestAdSimple(String key) {
        List<AdRequest> list = parseAdInfos(key);
        return list.isEmpty() ? null : getAdResult(list.get(0));
    }

    // ---- containers

    /** The full-screen layer of this name over the current Activity, made on first use. */
    public ViewGroup findContainer(String name) {
        FrameLayout container = containers.get(name);
        Activity activity = getCurrentActivity();
        if (container == null) {
            container = new FrameLayout(getApplication());
            containers.put(name, container);
        }
        if (activity != null && !container.isAttachedToWindow()) {
            // a layer left on an Activity that is gone moves to the current one
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            activity.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    /** Shows a view in the layer named after it. */
    public void attachView(View view, String name) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        findContainer(name).addView(view);
    }

    /** The container an ad view of this request is shown in. */
    public AdContainer createListener(final AdRequest request) {
        return new AdContainer() {
            @Override
            public void addADView(View view, String name) {
                attachView(view, name);
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }
        };
    }

    /** Makes every ad layer visible again. */
    public void showContainers() {
        for (FrameLayout container : containers.values()) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /** Moves the ad layers onto the current Activity. */
    public void restoreContainers() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        for (String name : containers.keySet()) {
            FrameLayout container = containers.get(name);
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            findContainer(name);
        }
    }
}
