package app.lifecycle.base;

import app.sdk.ad.core.NativeAdInfo;

public abstract class ActivityHooks extends BaseHooks {

    public abstract void onPageCreate(NativeAdInfo nativeAdInfo);
    public abstract void onPagePause(NativeAdInfo nativeAdInfo);
    public abstract void onPageResume(NativeAdInfo nativeAdInfo);
}
