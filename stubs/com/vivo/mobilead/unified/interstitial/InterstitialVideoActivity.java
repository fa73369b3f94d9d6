// Stand-in for the vendor ad SDK's interstitial Activity (com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity).
// Shows the served ad in the SDK's interstitial card (AdCardDialog) over itself: shown, its widget clicks are
// clicks, closing the card or the Activity closes the ad. A card that stops while it is built is the SDK's show failure.
// Started without an ad, it closes.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.vivo.ad.dialog2.AdCardDialog;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class InterstitialVideoActivity extends Activity {
    private UnifiedVivoInterstitialAdListener listener;
    private AdCardDialog card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoInterstitialAd ad = UnifiedVivoInterstitialAd.showing;
        UnifiedVivoInterstitialAd.showing = null;
        if (ad == null) {
            finish();
            return;
        }
        try {
            card = new AdCardDialog(this, ad.ad, ad.ad.getAppInfo(), null, ad.params.getPositionId(),
                    new AdWidgetClickListener() {
                        @Override
                        public void onWidgetClick(View view, AdClickInfo clickInfo) {
                            listener.onAdClick();
                        }
                    }, null, 0);
        } catch (StringIndexOutOfBoundsException stop) {
            ad.listener.onAdFailed(VivoAdManager.showFailed());
            finish();
            return;
        }
        listener = ad.listener;
        card.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        card.show();
        listener.onAdShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            card.dismiss();
            listener.onAdClose();
            listener = null;
        }
    }
}
