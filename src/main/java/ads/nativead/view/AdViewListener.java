/*
 * Callback contract for an ad overlay view: ready (with a close listener), loaded into a
 * container, closed and clicked.
 */
package ads.nativead.view;

import ad.adapter.base.AdContainer;

public interface AdViewListener {
    public void onAdReady(OverlayCloseListener listener);

    public void onAdLoaded(AdContainer adContainer);

    public void onAdClosed();

    public void onClick();
}
