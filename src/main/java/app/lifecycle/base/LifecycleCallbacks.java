/*
 * Abstract hooks for five page lifecycle stages, each receiving an AdRequest; subclasses supply
 * every body, and BaseHooks adds unsupported().
 */
package app.lifecycle.base;

import ad.adapter.base.AdRequest;

public abstract class LifecycleCallbacks extends BaseHooks {

    public abstract void onPageCreate(AdRequest nativeAdInfo);

    public abstract void onPageStop(AdRequest nativeAdInfo);

    public abstract void onPageResume(AdRequest nativeAdInfo);

    public abstract void onPageStart(AdRequest nativeAdInfo);

    public abstract void onPagePause(AdRequest nativeAdInfo);
}
