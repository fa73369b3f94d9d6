/*
 * Keeps each SDK interstitial in cachedAds by request id from createAd until it fails, closes or
 * is removed. showCachedAd shows the entry for the request. closeAd finishes the interstitial
 * Activity held by AdNetworkAdapter and drops the entry. SDK callbacks are forwarded to the
 * request.
 */
package app.ad.nativeexpress;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import app.init.SdkManager;

import android.app.Activity;
import android.util.SparseArray;

import com.ralrelio.adapter.AdNetworkAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/** Interstitial ads of the vendor SDK: loaded into a cache per request, shown from it, closed with their Activity. */
public class InterstitialAdHelper {
    private static final String TAG = "InterstitialAdHelper";
    private final SparseArray<UnifiedVivoInterstitialAd> cachedAds = new SparseArray<>();

    public void createAd(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPositionId()).build();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(SdkManager.getShared().getTopActivity(), params,
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        request.onLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        cachedAds.remove(request.getId());
                        request.onLoadFailed("" + error.getCode(), error.getMsg());
                    }

                    @Override
                    public void onAdShow() {
                        request.onShow();
                    }

                    @Override
                    public void onAdClick() {
                        request.onClick();
                    }

                    @Override
                    public void onAdClose() {
                        cachedAds.remove(request.getId());
                        request.close();
                    }
                });
        // The entry exists from here on, before onAdReady, so an entry in the cache means loading
        // has started, not that the ad is ready.
        cachedAds.put(request.getId(), ad);
        ad.loadAd();
    }

    public void showCachedAd(AdRequest request, AdContainer container) {
        UnifiedVivoInterstitialAd ad = cachedAds.get(request.getId());
        if (ad == null) {
            // A missing entry means the ad was never created, failed, or was already closed or
            // removed.
            request.onShowFailed(TAG, "no interstitial loaded", "", "");
            return;
        }
        ad.showAd();
    }

    /** Closes the interstitial on screen (its Activity). */
    public void closeAd(AdRequest request) {
        // The Activity comes from the adapter's reference, which may be unset or empty. The
        // isFinishing check keeps an Activity that is already on its way out from being finished
        // again.
        Activity activity = AdNetworkAdapter.plaqueActivity != null ? AdNetworkAdapter.plaqueActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // The entry is dropped even when no Activity was found to finish.
        removeAdFromCache(request);
    }

    /**
     * Forgets the ad without destroying it or telling the request.
     */
    public void removeAdFromCache(AdRequest request) {
        cachedAds.remove(request.getId());
    }
}
