package app.ad.nativeexpress;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ad.adapter.base.NativeAdProxy;

/** Native "msg" and native splash ads: loaded as native ads, shown through the native template views. */
public class NativeAdHelper extends NativeAdManager {

    public void loadMsg(AdRequest request) {
        loadAD(request);
    }

    public void openSplash(AdRequest request, AdContainer container) {
        NativeAdProxy.getInstance().dispatchNativeAd(request, container);
    }
}
