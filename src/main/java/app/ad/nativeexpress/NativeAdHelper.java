package app.ad.nativeexpress;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;

/** Native "msg" and native splash ads: loaded as native ads, shown through the native template views. */
public class NativeAdHelper extends NativeAdManager {

    public void loadMsg(AdRequest request) {
        loadAD(request);
    }

    public void openSplash(AdRequest request, AdContainer container) {
        request.onShowFailed("NativeAdHelper", "no native template view", "", "");
    }
}
