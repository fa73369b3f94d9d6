// Stand-in for the vendor ad SDK's interstitial Activity (com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity).
// Shows the placeholder ad full screen; a tap on it is a click, the back key closes it.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;

public class InterstitialVideoActivity extends Activity {
    private UnifiedVivoInterstitialAdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = UnifiedVivoInterstitialAd.showing;
        UnifiedVivoInterstitialAd.showing = null;
        View ad = VivoAdManager.placeholder(this);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        setContentView(ad);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onAdClose();
            listener = null;
        }
    }
}
