package app.lifecycle.base;

import app.sdk.ad.core.DownloadState;
import app.sdk.ad.core.NativeAdInfo;

public abstract class PageInfo extends BaseHooks {
    public abstract void attach(NativeAdInfo nativeAdInfo);

    public abstract void bindTo(NativeAdInfo nativeAdInfo, DownloadState ttNativeAd);

    public abstract void report(String level, String eventName, String nativeAd, String params);

    public ActionHandler handler;

    public abstract void reset();

}
