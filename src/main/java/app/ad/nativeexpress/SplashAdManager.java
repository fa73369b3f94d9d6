/*
 * Loads and shows a vivo full-screen splash ad, then reports its lifecycle either to a caller's
 * AdRequest or, when there is no usable request, as static events keyed by the placement id.
 * loadSplash may delay the first fetch, and fetchSplashAD builds the SDK ad whose listener drives
 * the rest: onAdReady caches the view per request id and shows it through openAd, while skip,
 * time-over and failure callbacks end in closeAd. openSplash can later re-show a cached view by
 * request id. State shared across calls is the first-call flag, the per-request view cache and the
 * single fallback view.
 */
package app.ad.nativeexpress;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ad.overlay.helper.AdInitializer;
import app.util.LogUtils;
import app.ui.toast.ViewUtils;
import app.util.ScreenUtils;
import app.init.SdkManager;
import app.config.xml.SplashAdConfig;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdManager {

    /**
     * Replaced on each fetch; only the most recent SDK ad object is held.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    private static final String TAG = null;
    /**
     * Fallback view for fetches without a real request id; openAd attaches it whenever no
     * container is supplied.
     */
    private View mAdView;
    /**
     * Cleared on the first loadSplash call, so only that call can ever be deferred.
     */
    private boolean isFirstTime = true;
    /**
     * Views from onAdReady keyed by request id, which lets openSplash find them; closeAd removes
     * the entry.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public SplashAdManager() {

    }

    public void loadSplash(final String adId, final AdRequest request, final AdContainer container) {

        if (isFirstTime) {
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 214));
            isFirstTime = false;
            // For example, if init happened 1200 ms ago, expiredTime is 1200 and the fetch is
            // posted 1800 ms later; a value of zero, below zero or from 3000 up skips the delay
            // and loads at once.
            final long expiredTime = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();
            // Delay the first load until 3 seconds have passed since init
            if (expiredTime < 3000 && expiredTime > 0) {
                ViewUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 70));
                        fetchSplashAD(SdkManager.getShared().getTopActivity(), adId, request, container);
                    }
                }, 3000 - expiredTime);
                return;
            }
        }
        fetchSplashAD(SdkManager.getShared().getTopActivity(), adId, request, container);
    }

    public void openSplash(AdRequest request, AdContainer container) {
        // A view is only here after onAdReady has fired for this id and before closeAd has run for
        // it.
        View view = mAdViewArray.get(request.getId());
        if (view != null) {
            openAd(view, request, container);
        } else {
            request.reportFailure(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 139), "", "");
        }
    }

    private void fetchSplashAD(final Activity activity, final String posId, final AdRequest request, final AdContainer container) {

        // A null request or id -1 marks a fetch with no caller tracking it: a configured
        // placeholder view fills the named container until the ad is shown, and every callback
        // then reports via static events instead of the request.
        if (request == null || request.getId() == -1) {
            View view = SplashAdConfig.getInstance().getView(activity, SplashAdConfig.getInstance().fitScreen);
            ad.adapter.base.AdManager.getManager().findContainer(StringDecoder2.decode(new byte[]{}, 88)).addView(view
                    , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 18),
                StringDecoder2.decode(new byte[]{}, 120) + (request == null ? -1 : request.getId()));

        AdParams.Builder builder = new AdParams.Builder(posId);
        // A 3000 ms fetch timeout; if it passes, the outcome arrives through the listener's
        // failure path.
        builder.setFetchTimeout(3000);

        // Landscape activities pass 2 and portrait ones pass 1, so the ad matches the current
        // screen orientation.
        if (!ScreenUtils.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }

        // Each callback picks the same route: a request with a real id gets its own lifecycle
        // call, otherwise reportEvent is sent with posId. Show and click only report, while skip,
        // time-over and failure also tear down via closeAd.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 248));
                if (request != null && request.getId() != -1) {
                    request.onShow();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 188), AdRequest.AdInfoKeys.SHOW, posId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 12));
                if (request != null && request.getId() != -1) {
                    request.onFinish();
                } else {
                    AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 192), AdRequest.AdInfoKeys.COMPLETE, posId);
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 173), AdRequest.AdInfoKeys.DISMISS, posId);
                }
                closeAd(posId, request);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 175),
                        StringDecoder2.decode(new byte[]{}, 163) + vivoAdError.getCode()
                        + StringDecoder2.decode(new byte[]{}, 114) + vivoAdError.getMsg());
                if (request != null && request.getId() != -1) {
                    request.onError(StringDecoder2.decode(new byte[]{}, 246), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 228), AdRequest.AdInfoKeys.FAIL, posId);
                }
                closeAd(posId, request);
            }

            @Override
            public void onAdReady(View view) {
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 12));
                if (request != null && request.getId() != -1) {
                    // Cached before markReady so a caller reacting to readiness can already reopen
                    // it through openSplash.
                    mAdViewArray.put(request.getId(), view);
                    request.markReady();
                    openAd(view, request, container);
                } else {
                    // Stored first because openAd is passed a null container here and falls back
                    // to attaching mAdView.
                    mAdView = view;
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 15), AdRequest.AdInfoKeys.READY, posId);
                    openAd(view, request, null);
                }
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 224));
                if (request != null && request.getId() != -1) {
                    request.onFinish();
                } else {
                    AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 252), AdRequest.AdInfoKeys.COMPLETE, posId);
                    AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 147), AdRequest.AdInfoKeys.DISMISS, posId);
                }
                closeAd(posId, request);
            }

            @Override
            public void onAdClick() {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 54));
                if (request != null && request.getId() != -1) {
                    request.onClick();
                } else {
                    AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 250), AdRequest.AdInfoKeys.CLICK, posId);
                }
            }
        }, builder.build());
        // Starts the asynchronous fetch; results arrive only through the listener above.
        vivoSplashAd.loadAd();
    }

    private void openAd(View view, AdRequest request, AdContainer container) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 21),
                StringDecoder.decode(new byte[]{}, 32) + (request == null ? -1 : request.getId()));
        // Empties the named container first, removing the placeholder added in fetchSplashAD
        // before the ad view appears.
        ad.adapter.base.AdManager.getManager().findContainer(StringDecoder2.decode(new byte[]{}, 89)).removeAllViews();
        // A tracked request whose container is null also falls through to the mAdView branch.
        if (request != null && container != null) {
            container.addADView(view, StringDecoder2.decode(new byte[]{}, 40));
        } else if (mAdView != null) {
            // Any exception while finding the container or attaching the view is printed and
            // swallowed, so a failed attach never reaches the SDK callback.
            try {

                ad.adapter.base.AdManager.getManager().findContainer(StringDecoder.decode(new byte[]{}, 23)).addView(mAdView
                        , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached when there is neither a container nor a fallback view, so nothing is shown.
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 184));
        }
    }

    /**
     * Called from skip, time-over and failure; after it, openSplash for the same id reports
     * failure because the cached view is gone.
     */
    private void closeAd(String posId, AdRequest request) {
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 40));
        if (request != null && request.getId() != -1) {
            mAdView = mAdViewArray.get(request.getId());
            mAdViewArray.remove(request.getId());
            request.release();
        } else {
            AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 159), AdRequest.AdInfoKeys.CLOSE, posId);
        }
        // Clears the named container so neither the ad nor the placeholder stays on screen, and
        // resetting mAdView keeps a later openAd from re-attaching this view.
        ad.adapter.base.AdManager.getManager().findContainer(StringDecoder.decode(new byte[]{}, 236)).removeAllViews();
        mAdView = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Does nothing, so cached views are dropped only by closeAd.
     */
    public void clearTimeOutAd(AdRequest request) {
    }

}
