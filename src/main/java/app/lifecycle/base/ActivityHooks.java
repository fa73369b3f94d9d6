/*
 * Abstract create, pause and resume hooks, each given the page's AdRequest; unsupported() comes
 * from BaseHooks.
 */
package app.lifecycle.base;

import ad.adapter.base.AdRequest;

public abstract class ActivityHooks extends BaseHooks {

    public abstract void onPageCreate(AdRequest nativeAdInfo);
    public abstract void onPagePause(AdRequest nativeAdInfo);
    public abstract void onPageResume(AdRequest nativeAdInfo);
}
