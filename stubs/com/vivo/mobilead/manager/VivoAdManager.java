// Stand-in for the vendor ad SDK's entry point (com.vivo.mobilead.manager.VivoAdManager): the ad service.
// No network here: init succeeds for any non-empty media id, every ad object of the stand-in asks
// serve(..) whether it may deliver an ad, takes the ad of ad(..) and shows it in the SDK's own view of its kind.
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.MessageTable;

import org.json.JSONObject;

import java.util.Collections;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String mediaId;

    public interface InitCallback {
        void onSuccess();

        void onFailed(VivoAdError error);
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId, final InitCallback callback) {
        final boolean ok = application != null && !TextUtils.isEmpty(mediaId);
        if (ok) {
            this.mediaId = mediaId;
            AppContextHolder.getInstance().init(application);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(new VivoAdError(402000, "media id is empty"));
                }
            }
        });
    }

    public boolean isInitialized() {
        return mediaId != null;
    }

    /** Null when an ad can be served to the activity for the position, else the error a real SDK would report. */
    public static VivoAdError serve(Activity activity, String positionId) {
        if (activity == null) {
            return new VivoAdError(402102, "activity is null");
        }
        if (!INSTANCE.isInitialized()) {
            return new VivoAdError(402100, "sdk not initialized");
        }
        if (TextUtils.isEmpty(positionId)) {
            return new VivoAdError(402101, "position id is empty");
        }
        return null;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** The ad that the service answers a request with: a plain ad JSON made from its position id and kind. */
    public static AdItem2 ad(String positionId, String kind) {
        return new AdItem2(new JSONObject(Collections.singletonMap("adId", kind + "-" + positionId)));
    }

    /**
     * The SDK's show failure, for an ad whose view stops while it is built: the code that the SDK gives an ad
     * it cannot deliver (40218, as its express loader does), read through MessageTable as a render failure is.
     */
    public static VivoAdError showFailed() {
        return new VivoAdError(MessageTable.parseCodeId(40218), MessageTable.getMessage(40218));
    }
}
