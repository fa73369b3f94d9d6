/*
 * Shows a native ad full-screen for the position passed in the launching Intent, with a 15-second
 * countdown before a close button appears. onCreate reads the position, fetches that ad's data
 * from NativeAdProxy, wraps it in a NativeAdView and gives it a container callback that places the
 * ad view and its content view into the layout. startCountdown then runs the countdown view
 * alongside a delayed swap to the close button, whose click destroys the ad view, releases the ad
 * through AdManager and finishes.
 */
package com.renrato;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.HandlerUtils;
import app.util.LogUtils;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager;
import ad.adapter.base.NativeAdProxy;
import ads.nativead.core.view.impl.NativeAdView;
import com.ui.countdown.CountdownView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zf.wkcsf.vivo.R;

public class NativeAdActivity extends Activity {

    public static final String TAG = NativeAdActivity.class.getSimpleName();
    /**
     * Read from the Intent extra, where -1 means the extra was absent; the same value later picks
     * the ad to release on close.
     */
    public int adPosition;
    public view.NativeAdView adItem;
    public NativeAdView adManager;
    public LinearLayout adContainer;
    public LinearLayout contentContainer;
    public CountdownView countdownView;
    public ImageView closeButton;

    // Back press is ignored
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 184));
        setContentView(R.layout.activity_native_ad);
        Intent intent = getIntent();
        adPosition = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 248), -1);
        // Without a position there is no ad to load, so the activity ends before any view is
        // looked up or timer started.
        if (adPosition == -1) {
            LogUtils.logWarn(TAG, StringDecoder.decode(new byte[]{}, 28));
            this.finish();
            return;
        }
        adItem = (view.NativeAdView) NativeAdProxy.getInstance().getNativeData(adPosition);
        adManager = new NativeAdView(this, adItem);
        adContainer = findViewById(R.id.ad_container);
        contentContainer = findViewById(R.id.content_container);
        countdownView = findViewById(R.id.countdown_view);
        closeButton = findViewById(R.id.close_button);
        // The callback clears both containers first, so repeated addADView calls leave one ad view
        // and one content view instead of stacking them; an ad view with no layout parameters gets
        // match-parent ones.
        adManager.setAdContainer(new AdContainer() {
            @Override
            public void addADView(View adView, String source) {
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                adView.setLayoutParams(layoutParams);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                contentContainer.removeAllViews();
                contentContainer.addView(adManager.getContentView());
            }

            @Override
            public Activity getActivity() {
                return NativeAdActivity.this;
            }
        });
        // Runs last because it needs the countdown view and close button found above.
        startCountdown();
    }

    public final void startCountdown() {
        long duration = 15000;
        // The swap to the close button runs on its own delayed runnable with the same 15000 ms,
        // not through the CountdownView listener, which this activity never sets.
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, duration);
        countdownView.setVisibility(View.VISIBLE);
        // Posting to the view defers the timer setup to its message queue; setDuration sets the
        // total to 15000, so startTimer(15000) begins with nothing elapsed, a 0° arc and the text
        // "15".
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setDuration(duration);
                countdownView.startTimer(duration);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check makes closing run once, because a successful tap clears adManager
                // and later taps do nothing. If destroy or release throws, the trace is printed,
                // adManager stays set and the activity stays open, so another tap retries.
                try {
                    if (adManager != null) {
                        adManager.destroy();
                        AdManager.getManager().getAd(adPosition).release();
                        adManager = null;
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
