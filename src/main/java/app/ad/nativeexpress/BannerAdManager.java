/*
 * Keeps two maps keyed by request id. One holds the SDK banner object, put in as soon as loading
 * starts; the other holds its view, put in only when the SDK reports it ready. openBanner lays out
 * the ready view from the request's size and position parameters and adds it to the container.
 * closeBanner and clearTimeOutAd drop both entries and destroy the banner. SDK callbacks are
 * forwarded to the request.
 */
package app.ad.nativeexpress;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import app.init.SdkManager;
import app.util.LogUtils;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Banner ads of the vendor SDK: loaded per request, put into the request's container at the size and place
 * that the request gives (full width and its own height at the top left when it gives none), destroyed on close.
 */
public class BannerAdManager {
    private static final String TAG = "BannerAdManager";
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPositionId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkManager.getShared().getTopActivity(), params,
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View view) {
                        // Only a ready banner has a view, so openBanner fails until this callback
                        // has run.
                        bannerViews.put(request.getId(), view);
                        request.onLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        // The failed banner leaves the map, so a later closeBanner for this id
                        // reports an error instead of destroying it.
                        bannerAds.remove(request.getId());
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
                        request.close();
                    }
                });
        // Stored before loadAd so the banner can be found by id while it is still loading.
        bannerAds.put(request.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdRequest request, AdContainer container) {
        View view = bannerViews.get(request.getId());
        if (view == null || container == null) {
            request.onShowFailed(TAG, "no banner loaded or no container", "", "");
            return;
        }
        LogUtils.logInfo(TAG, "open " + request.getId());
        // A negative height becomes WRAP_CONTENT, while the width is passed unchanged, so the
        // layout constants -1 or -2 can come through it. For example, a height of 120 gives 120
        // pixels, and a height of -5 wraps the content.
        int height = request.getIntParam(AdRequest.KEY_HEIGHT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(request.getIntParam(AdRequest.KEY_WIDTH),
                height < 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : height);
        // Negative x or y are raised to 0, so x = -30 puts the banner at the left edge.
        params.setMargins(Math.max(0, request.getIntParam(AdRequest.KEY_X)), Math.max(0, request.getIntParam(AdRequest.KEY_Y)), 0, 0);
        view.setLayoutParams(params);
        container.addADView(view, request.getSlotId());
    }

    public void closeBanner(AdRequest request) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(request.getId());
        if (bannerAd == null) {
            request.reportError(TAG, "no banner to close", "", "");
            return;
        }
        clearTimeOutAd(request);
    }

    public void clearTimeOutAd(AdRequest request) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(request.getId());
        bannerAds.remove(request.getId());
        bannerViews.remove(request.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
