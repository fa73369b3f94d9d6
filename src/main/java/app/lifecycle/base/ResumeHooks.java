package app.lifecycle.base;

import app.sdk.ad.core.DownloadState;
import app.sdk.ad.core.NativeAdInfo;

public abstract class ResumeHooks extends BaseHooks {
    public abstract void onPageCreate(NativeAdInfo nativeAdInfo);
    public abstract void onPageResume(NativeAdInfo nativeAdInfo);
    public abstract void onPageAttach(NativeAdInfo nativeAdInfo, DownloadState ttNativeAd);
}
