/*
 * Routes ad lifecycle reports for an AdRequest to registered listeners, through the instance
 * getDefault obtains from SingletonBase. AdViewListener is found by request name only and receives
 * data, load-end and view-close notices. NativeAdListener2 is found by id first, then by name, and
 * receives exposure, click, event, close and destroy reports. Each report method does nothing when
 * no listener matches. unregisterListener calls onClosed and then drops only the id entry.
 */
package ad.adapter.base;

import android.text.TextUtils;

import app.base.SingletonBase;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import view.AdActionTypes;

import java.util.HashMap;

public class NativeAdManager extends SingletonBase {
    /**
     * adViewListeners is keyed by request name. Of the two NativeAdListener2 maps, an id match
     * takes priority over a name match.
     */
    public final HashMap<String, AdViewListener> adViewListeners = new HashMap<>();
    public final HashMap<String, NativeAdListener2> adListenersByName = new HashMap<>();
    public final HashMap<Integer, NativeAdListener2> adListenersById = new HashMap<>();

    public interface AdViewListener {
        void onAdData(AdRequest adRequest, AdEventData adEventData);

        void onLoadEnd();

        void onViewClosed(AdRequest adRequest);
    }

    public interface NativeAdListener2 {
        void onAdEvent(AdRequest adRequest, AdEventData adEventData);

        void onClicked(AdRequest adRequest);

        void onClosed(AdRequest adRequest);

        void onDestroyed(AdRequest adRequest);

        void onExposed(AdRequest adRequest);
    }

    public static NativeAdManager getDefault() {
        return (NativeAdManager) getInstance(NativeAdManager.class);
    }

    /**
     * Logs on every call, and logs a second time only when a listener was found and is about to
     * get onExposed.
     */
    public void reportExposure(AdRequest adRequest) {
        NativeAdListener2 findListener = findListener(adRequest);
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 38), StringDecoder.decode(new byte[0], 7));
        if (findListener != null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[0], 86), StringDecoder.decode(new byte[0], 229));
            findListener.onExposed(adRequest);
        }
    }

    public void notifyLoadEnd(String name) {
        AdViewListener adViewListener = this.adViewListeners.get(name);
        if (adViewListener != null) {
            adViewListener.onLoadEnd();
        }
    }

    // Looks the listener up by id first, then by name.
    public final NativeAdListener2 findListener(AdRequest adRequest) {
        if (adRequest != null) {
            // An id entry wins even when a name entry also exists: a request with id 5 registered
            // in both maps reaches only the id listener. With no id match, null is returned if the
            // name is null or empty or the name map is empty.
            if (this.adListenersById.size() <= 0 || !this.adListenersById.containsKey(Integer.valueOf(adRequest.getId()))) {
                if (this.adListenersByName.size() <= 0 || TextUtils.isEmpty(adRequest.getName())) {
                    return null;
                }
                return this.adListenersByName.get(adRequest.getName());
            }
            return this.adListenersById.get(Integer.valueOf(adRequest.getId()));
        }
        return null;
    }

    public void dispatchAdData(AdRequest adRequest, AdEventData adEventData) {
        AdViewListener findViewListener = findViewListener(adRequest);
        if (findViewListener != null) {
            findViewListener.onAdData(adRequest, adEventData);
        }
    }

    public void reportClick(AdRequest adRequest) {
        NativeAdListener2 findListener = findListener(adRequest);
        if (findListener != null) {
            findListener.onClicked(adRequest);
        }
    }

    public void reportAdDestroyed(AdRequest adRequest) {
        NativeAdListener2 findListener = findListener(adRequest);
        if (findListener != null) {
            findListener.onDestroyed(adRequest);
        }
    }

    /**
     * Matches by name only and ignores the id, so requests that share a name share one view
     * listener.
     */
    public final AdViewListener findViewListener(AdRequest adRequest) {
        if (adRequest == null || TextUtils.isEmpty(adRequest.getName())) {
            return null;
        }
        return this.adViewListeners.get(adRequest.getName());
    }

    public void reportEvent(AdRequest adRequest, AdEventData adEventData) {
        NativeAdListener2 findListener = findListener(adRequest);
        if (findListener != null) {
            findListener.onAdEvent(adRequest, adEventData);
        }
    }

    /**
     * Delegates to AdManager's simple request and touches none of the listener maps.
     */
    public AdActionTypes getAdView(String key) {
        return AdManager.getManager().requestAdSimple(key);
    }

    public void notifyViewClosed(AdRequest adRequest) {
        AdViewListener findViewListener = findViewListener(adRequest);
        if (findViewListener != null) {
            findViewListener.onViewClosed(adRequest);
        }
    }

    /**
     * onClosed fires before the id entry is removed. A listener found only by name gets onClosed
     * but stays registered, so later reports still reach it.
     */
    public void unregisterListener(AdRequest adRequest) {
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 165), StringDecoder2.decode(new byte[0], 60) + this.adListenersByName.size());
        NativeAdListener2 findListener = findListener(adRequest);
        if (findListener != null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[0], 135), StringDecoder.decode(new byte[0], 51));
            findListener.onClosed(adRequest);
            removeIdListener(adRequest);
        }
    }

    /**
     * Removes by id only; an id that is not in the map leaves it unchanged.
     */
    public final void removeIdListener(AdRequest adRequest) {
        if (adRequest == null || this.adListenersById.size() <= 0) {
            return;
        }
        this.adListenersById.remove(Integer.valueOf(adRequest.getId()));
    }
}
