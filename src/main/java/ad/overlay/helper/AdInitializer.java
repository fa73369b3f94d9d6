/*
 * Starts the vendor ad SDK with the app's id, lets only one start run at a time, and records when
 * it succeeded. On success it calls the single registered callback. A failure clears the started
 * flag, so a later init call tries again.
 */
package ad.overlay.helper;

import app.util.LogUtils;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Starts the vendor ad SDK once with the app's media id and tells the waiting ad manager when it
 * is up; the loaders use the start time to hold back their first request.
 */
public class AdInitializer {
    private static final String TAG = "AdInitializer";
    private static final AdInitializer instance = new AdInitializer();
    private boolean initStarted;
    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    public static AdInitializer getInstance() {
        return instance;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 callback) {
        initCallback = callback;
    }

    public void init(Application application, String appId) {
        if (initStarted) {
            return;
        }
        // Set before the SDK call, so a second init while the first is still running returns at
        // once.
        initStarted = true;
        VivoAdManager.getInstance().init(application, appId, new VivoAdManager.InitCallback() {
            @Override
            public void onSuccess() {
                initSuccess = true;
                // In milliseconds; it stays 0 until the first success.
                initTime = System.currentTimeMillis();
                LogUtils.logInfo(TAG, "ad sdk ready");
                // Only a callback registered before success is called; setting one afterwards does
                // not replay a success that already happened.
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                // Clearing the flag allows the next init call to start the SDK again.
                initStarted = false;
                LogUtils.logWarn(TAG, "ad sdk init failed " + error.getCode() + " " + error.getMsg());
            }
        });
    }
}
