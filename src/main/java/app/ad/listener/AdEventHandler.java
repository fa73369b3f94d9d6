/*
 * Abstract base for ad lifecycle callbacks; subclasses get the AdParam for each shown, clicked,
 * closed, loaded or failed event.
 */
package app.ad.listener;

import ad.controller.AdParam;

public abstract class AdEventHandler extends AdListener {
    public abstract void onAdShown(AdParam adParam);
    public abstract void onAdClicked(AdParam adParam);
    public abstract void onAdClosed(AdParam adParam);
    public abstract void onAdLoaded(AdParam adParam);
    public abstract void onAdFailed(AdParam adParam);
}
