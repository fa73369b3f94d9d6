// Stand-in for the vendor ad SDK's entry point (com.vivo.mobilead.manager.VivoAdManager): the ad service.
// No network here: init succeeds for any non-empty media id, and every ad object of the stand-in
// asks serve(..) whether it may deliver its placeholder ad.
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.VivoAdError;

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

    /** The placeholder ad: a plain coloured box with the word "Ad". */
    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        return view;
    }
}
