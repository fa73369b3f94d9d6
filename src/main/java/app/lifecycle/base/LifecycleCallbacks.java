package app.lifecycle.base;

import app.sdk.ad.core.NativeAdInfo;

public abstract class LifecycleCallbacks extends BaseHooks {

    public abstract void onPageCreate(NativeAdInfo nativeAdInfo);

    public abstract void onPageStop(NativeAdInfo nativeAdInfo);

    public abstract void onPageResume(NativeAdInfo nativeAdInfo);

    public abstract void onPageStart(NativeAdInfo nativeAdInfo);

    public abstract void onPagePause(NativeAdInfo nativeAdInfo);
}
