/*
 * Holds the process-wide SDK state in one shared instance: the Application and context from
 * startup, weak references to three Activity roles, the loaded configs with their status values,
 * and two lists of waiters. Startup calls applicationAttachBaseContext, which initialises both
 * key-value stores, then applicationOnCreate. The first init call loads the configs through
 * loadConfigs, sets ready, hands the remote status to each queued callback and tells each display
 * listener the resulting DownloadState. whenConfigReady either queues a callback or answers at
 * once, depending on ready.
 */
package app.init;

import app.ad.core.sdk.init.AdType;
import app.ad.core.sdk.init.DownloadState;
import app.config.xml.RemoteConfig;
import app.config.xml.SplashAdConfig;
import app.config.xml.ChannelConfig;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.PrefsStore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's SDK core, started by {@link sdk.core.lib.app.entry.StateHolder}: holds the Application,
 * tracks the activities it is told of, loads the remote and channel configs once consent is given ({@link #init})
 * and tells the waiting callbacks and display listeners when the configs are ready.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    /**
     * Created eagerly; getShared and getInstance return this same object.
     */
    private static final SdkManager shared = new SdkManager();

    private Application application;
    private Context context;
    /**
     * Weak references let finished Activities be collected; each getter falls back when its
     * reference is cleared.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private RemoteConfig configData;
    private ChannelConfig activeConfig;
    private boolean consentGiven;
    private boolean ready;
    private boolean enabled;
    private boolean testMode;
    private boolean verboseLog;
    private int primaryStatus;
    private int secondaryStatus;
    private String userId;
    private String userGroup;
    private int userFlag;
    private final List<InitCallback> configCallbacks = new ArrayList<>();
    private final List<EventListener> displayListeners = new ArrayList<>();

    public static SdkManager getShared() {
        return shared;
    }

    public static SdkManager getInstance() {
        return shared;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        this.context = context;
        // Initialised from the base context, ahead of onCreate and init.
        MmkvStore.init(context);
        PrefsStore.init(context);
        log("attachBaseContext " + application);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        SplashAdConfig.getInstance().loadConfig(application);
        log("onCreate " + application);
    }

    /** Runs once the user has agreed (StateHolder.setup): loads the configs and tells who waits. */
    public void init() {
        if (consentGiven) {
            return;
        }
        // The flag is set before loading, so a call that re-enters init during loading returns
        // early.
        consentGiven = true;
        loadConfigs();
    }

    private void loadConfigs() {
        configData = RemoteConfig.load(getContext());
        // Status 1 means the remote config loaded and 0 that RemoteConfig.load returned null; this
        // value goes to every waiting callback.
        primaryStatus = configData != null ? 1 : 0;
        // The channel config comes as XML in the remote config's extra data
        activeConfig = configData != null ? ChannelConfig.fromXml(configData.getExtraData()) : null;
        // Status 0 when there is no remote config, or its extra data is empty or fails to parse,
        // since fromXml then returns null.
        secondaryStatus = activeConfig != null ? 1 : 0;
        // ready turns true before the queue is copied and cleared, so a callback registered after
        // that point is answered directly rather than left in the list.
        ready = true;
        log("configs ready: remote " + primaryStatus + ", channel " + secondaryStatus);
        List<InitCallback> callbacks;
        synchronized (configCallbacks) {
            // Copying and clearing under the lock, then running the callbacks outside it, keeps
            // the lock free while they run, and each queued callback runs once.
            callbacks = new ArrayList<>(configCallbacks);
            configCallbacks.clear();
        }
        for (InitCallback callback : callbacks) {
            callback.onResult(primaryStatus);
        }
        // Example: a loaded remote config (status 1) gives PRIMARY; otherwise SECONDARY, whatever
        // the channel status is.
        DownloadState state = primaryStatus == 1 ? DownloadState.PRIMARY : DownloadState.SECONDARY;
        // Iterates over a copy, so a listener that adds another listener during onEvent does not
        // disturb the loop; a listener added after this load gets no call.
        for (EventListener listener : new ArrayList<>(displayListeners)) {
            listener.onEvent(AdType.PRIMARY, state);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Only the first created Activity becomes the main one here; setActivity can replace it.
        if (this.activity.get() == null) {
            this.activity = new WeakReference<>(activity);
        }
        currentActivity = new WeakReference<>(activity);
        log("activity created " + activity.getLocalClassName());
    }

    public void activityOnResume(Activity activity) {
        topActivity = new WeakReference<>(activity);
        currentActivity = new WeakReference<>(activity);
        log("activity resumed " + activity.getLocalClassName());
    }

    public void activityOnPause(Activity activity) {
        log("activity paused " + activity.getLocalClassName());
    }

    public void setActivity(Activity activity) {
        // Replaces the main Activity whatever activityOnCreate picked.
        this.activity = new WeakReference<>(activity);
        currentActivity = new WeakReference<>(activity);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // Prefers the Application; getContext2 prefers the base context instead.
        return application != null ? application : context;
    }

    public Context getContext2() {
        return context != null ? context : application;
    }

    /** The game's main Activity: set by the start, else the first one created. */
    public Activity getActivity() {
        Activity main = activity.get();
        // Falls back to the current Activity when the main one was never set or has been
        // collected, and can still return null.
        return main != null ? main : getCurrentActivity();
    }

    /** The last resumed Activity, else the main one. */
    public Activity getTopActivity() {
        Activity top = topActivity.get();
        // Falls back to the main reference directly rather than to getActivity, so it never goes
        // on to the current Activity.
        return top != null ? top : activity.get();
    }

    /** The Activity of the last create or resume. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public RemoteConfig getConfigData() {
        return configData;
    }

    public ChannelConfig getActiveConfig() {
        return activeConfig;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    /** Calls back now when the configs are ready, else once they are. */
    public void whenConfigReady(InitCallback callback) {
        synchronized (configCallbacks) {
            // Checked under the same lock that loadConfigs uses to drain the list, so a callback
            // is either queued before the drain or answered here.
            if (!ready) {
                configCallbacks.add(callback);
                return;
            }
        }
        // Runs outside the lock with the remote status, 1 or 0.
        callback.onResult(primaryStatus);
    }

    public void addDisplayListener(EventListener listener) {
        displayListeners.add(listener);
    }

    public void saveUserInfo(String userId, String userGroup, int flag) {
        this.userId = userId;
        this.userGroup = userGroup;
        this.userFlag = flag;
        log("user info " + userId + "/" + userGroup + "/" + flag);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
        log("test mode " + testMode);
    }

    public void setVerboseLog(boolean verboseLog) {
        this.verboseLog = verboseLog;
    }

    public int getPrimaryStatus() {
        return primaryStatus;
    }

    public int getSecondaryStatus() {
        return secondaryStatus;
    }

    private void log(String message) {
        // Debug level when enabled or verbose logging is on, info level otherwise; every message
        // is logged either way.
        if (enabled || verboseLog) {
            LogUtils.logDebug(TAG, message);
        } else {
            LogUtils.logInfo(TAG, message);
        }
    }

    public interface InitCallback {
        void onResult(int status);
    }

    public interface EventListener {
        void onEvent(AdType adType, DownloadState state);
    }
}
