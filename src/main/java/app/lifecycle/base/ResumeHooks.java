/*
 * Abstract create, resume and attach hooks; onPageAttach also receives an AdContainer alongside
 * the request.
 */
package app.lifecycle.base;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;

public abstract class ResumeHooks extends BaseHooks {
    public abstract void onPageCreate(AdRequest nativeAdInfo);
    public abstract void onPageResume(AdRequest nativeAdInfo);
    public abstract void onPageAttach(AdRequest nativeAdInfo, AdContainer ttNativeAd);
}
