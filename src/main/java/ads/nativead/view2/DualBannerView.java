/*
 * A vertical layout built from the requests of an ad key. Only requests whose stored material is a
 * NativeAdView become cards, so a request not yet loaded when the view is built is left out. On
 * load, each card adds its view into this layout through an inner container, and then the whole
 * layout is placed in the given container, or in AdManager's layer named "DualBannerView" when
 * none is given. Closing closes the cards, detaches the layout and tells the listener once.
 */
package ads.nativead.view2;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import ads.nativead.view.AdViewListener;
import ads.nativead.view.OverlayCloseListener;
import app.ui.toast.ViewUtils;
import view.AdActionTypes;
import view.NativeAdView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-ad interstitial (template 27): the two requests of its ad key shown one above the other as
 * banner cards; closing it closes both.
 */
public class DualBannerView extends LinearLayout implements AdViewListener {
    private final List<NativeAdCardView> cards = new ArrayList<>();
    private OverlayCloseListener closeListener;

    public DualBannerView(Context context, String adInfos) {
        super(context);
        setOrientation(VERTICAL);
        // The stored results are read only here, at construction; material that arrives later is
        // not added.
        for (AdRequest request : AdManager.getManager().parseAdInfos(adInfos)) {
            AdActionTypes result = AdManager.getManager().getAdResult(request);
            if (result instanceof NativeAdView) {
                cards.add(new NativeAdCardView(context, (NativeAdView) result));
            }
        }
    }

    @Override
    public void onAdReady(OverlayCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onAdLoaded(final AdContainer adContainer) {
        // Card views are detached from any earlier parent and added in card order, so the key's
        // first request shows on top.
        AdContainer inner = new AdContainer() {
            @Override
            public void addADView(View view, String name) {
                ViewUtils.removeFromParent(view);
                addView(view);
            }

            @Override
            public Activity getActivity() {
                return adContainer != null ? adContainer.getActivity() : null;
            }
        };
        for (NativeAdCardView card : cards) {
            card.onAdLoaded(inner);
        }
        // With no container from the caller, the layout goes into AdManager's full-screen layer of
        // the same name.
        if (adContainer != null) {
            adContainer.addADView(this, "DualBannerView");
        } else {
            AdManager.getManager().attachView(this, "DualBannerView");
        }
    }

    @Override
    public void onAdClosed() {
        for (NativeAdCardView card : cards) {
            card.onAdClosed();
        }
        // Emptying the list makes a second onAdClosed skip the cards.
        cards.clear();
        ViewUtils.removeFromParent(this);
        if (closeListener != null) {
            closeListener.onClose();
            // Clearing the listener after the call means a repeated close notifies it only once.
            closeListener = null;
        }
    }

    @Override
    public void onClick() {
        // A click is passed on to every card.
        for (NativeAdCardView card : cards) {
            card.onClick();
        }
    }
}
