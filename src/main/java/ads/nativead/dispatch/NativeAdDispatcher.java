/*
 * Turns native ad requests into view objects, shows them and keeps track of the ones still open.
 * dispatchNativeAd picks a view class from the request's action type. For some action types it
 * goes further, through getMsgViewByOpentype, using the ad type and a template number. It then
 * posts show with a 200 ms delay. show registers a close callback, stores the view under the ad id
 * and feeds it its data. Two SparseArrays keyed by ad id hold the ad data and the live views, and
 * the close methods look views up by id or slot id to call onAdClosed. One splash view is kept in
 * a separate field and is replaced on each showNatSplash call.
 */
package ads.nativead.dispatch;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ad.adapter.base.AdManager;
import app.init.SdkManager;
import app.util.HandlerUtils;
import app.util.LogUtils;
import view.AdActionTypes;
import view.NativeAdView;
import ads.nativead.view.OverlayCloseListener;
import ads.nativead.view.AdViewListener;
import ads.nativead.view2.SplashAdView;
import ads.nativead.view2.DualBannerView;
import ads.nativead.view2.NativeAdView2;
import ads.nativead.view2.NativeMsgView;
import ads.nativead.view2.SplashAdView2;
import ads.nativead.view2.JsonOverlayView;
import ads.nativead.view2.NativeAdView3;
import ads.nativead.view2.NativeAdView4;
import ads.nativead.view2.NativeAdCardView;
import ads.nativead.view2.PopupBannerView;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renrato.NativeAdActivity;

import java.util.List;

public class NativeAdDispatcher {
    public String TAG;
    /**
     * Ad data keyed by ad id, filled by putNativeData and cleared by removeNativeData or the close
     * callback set up in show.
     */
    private SparseArray<AdActionTypes> nativeDataArray;
    /**
     * Live views keyed by ad id; putBaseNativeView skips negative ids, so views of requests with
     * id -1 are never stored here.
     */
    private SparseArray<AdViewListener> nativeViewArray;
    /**
     * The single splash view from showNatSplash; it is set to null by show's close callback when
     * the request id is -1.
     */
    private SplashAdView2 nativeSplashView;

    public NativeAdDispatcher() {
        TAG = StringDecoder.decode(new byte[]{}, 58);
        nativeDataArray = new SparseArray<>();
        nativeViewArray = new SparseArray<>();
    }

    /**
     * Returns null when no ad type matches, and also for the branch that launches
     * NativeAdActivity, since that branch starts an activity instead of building a view.
     */
    private AdViewListener getMsgViewByOpentype(Context activity, AdRequest adrequest, NativeAdView nativeInfo) {
        AdViewListener adViewListener = null;
        String opentype = adrequest.getAdType();
        int templateType = adrequest.getTemplateType();
        // each open type is matched by its hash code first, then by value
        int hash = opentype.hashCode();
        if (hash == 3226745 && opentype.equals(StringDecoder2.decode(new byte[]{}, 74))) {
            adViewListener = new ads.nativead.view2.NativeAdGifView(activity, nativeInfo);
        } else if (hash == 108417 && opentype.equals(StringDecoder.decode(new byte[]{}, 168))) {
            adViewListener = new NativeAdView2(activity, nativeInfo);
        } else if (hash == -1396342996 && opentype.equals(StringDecoder.decode(new byte[]{}, 35))) {
            // Template 5 gives the card view, templates 6 to 8 give NativeMsgView and all others
            // give NativeAdView4; for example 7 fails both tests and reaches the else, while 3
            // passes the second test.
            if (templateType == 5) {
                adViewListener = new NativeAdCardView(activity, nativeInfo);
            } else if (templateType <= 5 || templateType >= 9) {
                adViewListener = new NativeAdView4(activity, nativeInfo);
            } else {
                adViewListener = new NativeMsgView(activity, nativeInfo);
            }
        } else if (hash == -985760068 && opentype.equals(StringDecoder.decode(new byte[]{}, 42))) {
            switch (templateType) {
                case 16:
                case 17:
                case 18:
                    adViewListener = new NativeAdView3(activity, nativeInfo);
                    break;
                case 27:
                    // The ad-infos parameter is parsed into a list: exactly two requests (with a
                    // non-empty string) build a DualBannerView from the raw string, and a non-null
                    // list shorter than two falls back to SplashAdView.
                    String adInfos = adrequest.getParam(StringDecoder.decode(new byte[]{}, 224));
                    List<AdRequest> adRequests = AdManager.getManager().parseAdInfos(adInfos);
                    if (!TextUtils.isEmpty(adInfos) && adRequests != null && adRequests.size() == 2) {
                        adViewListener = new DualBannerView(activity, adInfos);
                        break;
                    } else if (adRequests != null && adRequests.size() < 2) {
                        adViewListener = new SplashAdView(activity, nativeInfo);
                        break;
                    }
                    // Reached when the list is null or has more than two entries, for example
                    // three; the result stays null and dispatchNativeAd then reports an error.
                    break;
                default:
                    adViewListener = new SplashAdView(activity, nativeInfo);
                    break;
            }
        } else if (hash == -895866265 && opentype.equals(StringDecoder2.decode(new byte[]{}, 233))) {
            adViewListener = new SplashAdView2(activity, nativeInfo);
        } else if (hash == 112202875 && opentype.equals(StringDecoder2.decode(new byte[]{}, 48))) {
            Intent intent = new Intent(activity, NativeAdActivity.class);
            // The activity receives only the request id, so it must look the request up again by
            // that id.
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 165), adrequest.getId());
            // NEW_TASK is added because the Context passed in here is the Application and not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        return adViewListener;
    }

    private void show(final AdRequest adrequest, final AdContainer adInfo, final AdViewListener adView) {
        // The close callback is registered before the view is stored or loaded, so closing the
        // view removes both of its array entries, or clears nativeSplashView when the id is -1.
        adView.onAdReady(new OverlayCloseListener() {
            @Override
            public void onClose() {
                if (adrequest.getId() != -1) {
                    removeBaseNativeView(adrequest.getId());
                    removeNativeData(adrequest.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adrequest.getId(), adView);
        // With no container given, a listener is built from the request through the AdManager
        // instead.
        if (adInfo != null) {
            adView.onAdLoaded(adInfo);
        } else {
            adView.onAdLoaded(AdManager.getManager().createListener(adrequest));
        }
    }

    /**
     * Passes the incoming request to updateFrom on the stored request with the same id, then
     * closes the registered view if there is one; the result is false on every path.
     */
    public boolean closeEmbeddedAd(AdRequest adRequest) {
        AdRequest savedRequest = AdManager.getManager().getAdInfoById(adRequest.getId());
        if (savedRequest != null) {
            savedRequest.updateFrom(adRequest);
            AdViewListener viewListener = this.nativeViewArray.get(adRequest.getId());
            if (viewListener != null) {
                viewListener.onAdClosed();
            }
        }
        return false;
    }


    public void closeNativeAD(String slotId) {
        try {
            // Scans the stored ad data for the first entry with a matching slot id that also has a
            // live view, closes only that one and stops; matching entries without a view are
            // skipped.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdActionTypes adTypes = nativeDataArray.valueAt(i);
                AdRequest adinfo = adTypes.getAdRequest();
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 1) + adinfo.getSlotId());
                if (TextUtils.equals(adinfo.getSlotId(), slotId)) {
                    AdViewListener viewListener = this.nativeViewArray.get(adinfo.getId());
                    if(viewListener == null){
                        continue;
                    }
                    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 180) + adinfo.getId());
                    closeNativeAdById(adinfo.getId());
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 23), e);
        }
    }

    /**
     * A negative id gives null from getBaseNativeViewById, so the call does nothing.
     */
    public void closeNativeAdById(int adId) {
        AdViewListener adView = getBaseNativeViewById(adId);
        if (adView != null) {
            adView.onAdClosed();
        }
    }

    public boolean dispatchNativeAd(AdRequest adRequest, AdContainer adInfo) {
        LogUtils.logInfo(this.TAG, StringDecoder.decode(new byte[]{}, 173) + adRequest.getId());
        String nativeType = adRequest.getActionType();
        // The result is cast before the null check, which is allowed because casting null does not
        // throw.
        AdActionTypes nativeInfo = AdManager.getManager().getAdResult(adRequest);
        Application activity = SdkManager.getShared().getApplication();
        NativeAdView nativeAd = (NativeAdView) nativeInfo;
        String platform = adRequest.getPlatformName();
        if (nativeInfo == null) {
            LogUtils.logInfo(this.TAG, StringDecoder.decode(new byte[]{}, 183));
            return false;
        }
        AdViewListener adView;
        // each action type is matched by its hash code first, then by value
        int hash = nativeType.hashCode();
        if (hash == -1643404568 && nativeType.equals(StringDecoder.decode(new byte[]{}, 20))) {
            adView = new SplashAdView2(activity, nativeAd);
        } else if (hash == 115328330 && nativeType.equals(StringDecoder.decode(new byte[]{}, 168))) {
            // Unless the ad type equals the given string, a PopupBannerView is built with one
            // event recorded before and one after its construction; otherwise the ad type picks
            // the view.
            if (!adRequest.getAdType().equals(StringDecoder.decode(new byte[]{}, 197))) {
                adRequest.addEvent(StringDecoder2.decode(new byte[]{}, 31), adRequest.getParam(StringDecoder2.decode(new byte[]{}, 138)));
                adView = new PopupBannerView(activity, nativeAd);
                adRequest.addEvent(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 35));
            } else adView = getMsgViewByOpentype(activity, adRequest, nativeAd);
        } else if (hash == 108417 && nativeType.equals(StringDecoder2.decode(new byte[]{}, 95))) {
            adView = getMsgViewByOpentype(activity, adRequest, nativeAd);
            // When no view was built and the ad type matches this string, the request counts as
            // handled and true is returned without scheduling show.
            if (adView == null && StringDecoder2.decode(new byte[]{}, 10).equals(adRequest.getAdType())) {
                return true;
            }
        } else {
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 154) + platform);
            LogUtils.logInfo(this.TAG, StringDecoder.decode(new byte[]{}, 11) + platform);
            removeNativeData(adRequest.getId());
            return false;
        }
        if (adView == null) {
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 64));
            LogUtils.logInfo(this.TAG, StringDecoder2.decode(new byte[]{}, 152));
            removeNativeData(adRequest.getId());
            return false;
        }
        final AdViewListener finalAdView = adView;
        // show runs 200 ms later, so true means only that a view was chosen and scheduled, not
        // that it has loaded.
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                show(adRequest, adInfo, finalAdView);
            }
        }, 200L);
        return true;
    }

    public void eventCallBack(int adId, int eventType, Object params) {
        AdViewListener adView = nativeViewArray.get(adId);
        // Only event type 1 is acted on, as a click on the live view; params is ignored.
        if (eventType == 1 && adView != null) {
            adView.onClick();
        }
    }

    public AdViewListener getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            return nativeViewArray.get(adId);
        }
        return null;
    }

    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            return nativeDataArray.get(adId);
        }
        return null;
    }

    public boolean openEmbeddedAd(AdActionTypes adinfo, AdContainer adInfo) {
        try {
            AdRequest request = adinfo.getAdRequest();
            Application app = SdkManager.getShared().getApplication();
            show(request, adInfo, new JsonOverlayView(app, (NativeAdView) adinfo));
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int adId, AdViewListener view) {
        if (adId >= 0) {
            nativeViewArray.put(adId, view);
        }
    }

    /**
     * The first stored value for an id is kept and later puts for that id are ignored; data that
     * is not an AdActionTypes fails the cast with ClassCastException.
     */
    public void putNativeData(int id, Object data) {
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdActionTypes) data);
        }
    }

    public void removeBaseNativeView(int adid) {
        if (adid >= 0) {
            nativeViewArray.remove(adid);
        }
    }

    /**
     * Unlike the other helpers there is no check on the id's sign; the log shows the array size
     * before and after the removal.
     */
    public void removeNativeData(int nativeId) {
        LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 91));
        if (nativeDataArray.get(nativeId) != null) {
            LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 0) + nativeId + StringDecoder.decode(new byte[]{}, 135) + nativeDataArray.size());
            nativeDataArray.remove(nativeId);
            LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 177) + nativeDataArray.size());
        } else LogUtils.logWarn(TAG, StringDecoder.decode(new byte[]{}, 222) + nativeId);
    }

    public void showNatSplash(AdActionTypes adinfo) {
        // Any previous splash view is closed before the field is replaced, so only one splash is
        // open through this path at a time.
        if (this.nativeSplashView != null) {
            this.nativeSplashView.onAdClosed();
        }
        AdRequest adrequest = adinfo.getAdRequest();
        this.nativeSplashView = new SplashAdView2(SdkManager.getShared().getApplication(), (NativeAdView) adinfo);
        show(adrequest, AdManager.getManager().createListener(adrequest), this.nativeSplashView);
    }

    /**
     * Returns null whatever the list holds, whether or not an entry's ad type matches.
     */
    private AdViewListener getMsgViewByOpentype(Context activity, List<AdRequest> adrequest, List<NativeAdView> nativeInfo) {
        for (int i = 0; i < adrequest.size(); i++)
            if (!adrequest.get(i).getAdType().equals(StringDecoder2.decode(new byte[]{}, 211))) {
                return null;
            }
        return null;
    }
}
