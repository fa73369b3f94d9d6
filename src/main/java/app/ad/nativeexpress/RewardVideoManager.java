/*
 * Keeps each SDK reward video in rewardAds by request id from loadAd until it fails, closes or is
 * removed. showAd plays it on the container's Activity, or on the top Activity when the container
 * has none. The playing flag tracks whether a video is on screen between onAdShow and onAdClose.
 * The SDK's reward verification is passed to the request as onFinish, and onAdFinished ends a
 * playing video by finishing the reward Activity.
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
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** Reward video ads of the vendor SDK: loaded per request, shown over the game, the reward reported as finished. */
public class RewardVideoManager {
    private static final String TAG = "RewardVideoManager";
    private final SparseArray<UnifiedVivoRewardVideoAd> rewardAds = new SparseArray<>();
    /**
     * One flag for all requests, set on show and cleared on close.
     */
    private boolean playing;

    public void loadAd(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPositionId()).build();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(SdkManager.getShared().getTopActivity(), params,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        request.onLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        rewardAds.remove(request.getId());
                        request.onLoadFailed("" + error.getCode(), error.getMsg());
                    }

                    @Override
                    public void onAdShow() {
                        playing = true;
                        request.onShow();
                    }

                    @Override
                    public void onAdClick() {
                        request.onClick();
                    }

                    @Override
                    public void onRewardVerify() {
                        // The reward is reported here, apart from close, so a video closed before
                        // verification reaches close without onFinish.
                        request.onFinish();
                    }

                    @Override
                    public void onAdClose() {
                        playing = false;
                        rewardAds.remove(request.getId());
                        request.close();
                    }
                });
        rewardAds.put(request.getId(), ad);
        ad.loadAd();
    }

    public void showAd(AdRequest request, AdContainer container) {
        UnifiedVivoRewardVideoAd ad = rewardAds.get(request.getId());
        // Falls back to the top Activity when the container or its Activity is missing; for
        // example, a null container still plays the video on the top Activity.
        Activity activity = container != null && container.getActivity() != null
                ? container.getActivity() : SdkManager.getShared().getTopActivity();
        if (ad == null || activity == null) {
            request.onShowFailed(TAG, "no reward video loaded or no activity", "", "");
            return;
        }
        ad.showAd(activity);
    }

    /** The game ends the video: its Activity is closed, which reports the reward and the close. */
    public void onAdFinished(AdRequest request) {
        // The entry and the playing flag are left for onAdClose to clear.
        Activity activity = AdNetworkAdapter.rewardActivity != null ? AdNetworkAdapter.rewardActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Forgets the video without telling the request or the SDK.
     */
    public void removeAd(AdRequest request) {
        rewardAds.remove(request.getId());
    }

    /** True while a reward video is on screen (the back key then belongs to it). */
    public boolean isAdReady() {
        return playing;
    }

    /**
     * Lifecycle hooks with nothing to do for reward videos.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
