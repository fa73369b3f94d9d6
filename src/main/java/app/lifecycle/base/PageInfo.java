/*
 * Abstract page binding whose subclasses attach an AdRequest, bind it with an AdContainer, report
 * four-string events and reset.
 */
package app.lifecycle.base;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;

public abstract class PageInfo extends BaseHooks {
    public abstract void attach(AdRequest nativeAdInfo);

    public abstract void bindTo(AdRequest nativeAdInfo, AdContainer ttNativeAd);

    public abstract void report(String level, String eventName, String nativeAd, String params);

    /**
     * Public and settable; nothing in this class assigns or calls it.
     */
    public ActionHandler handler;

    public abstract void reset();

}
