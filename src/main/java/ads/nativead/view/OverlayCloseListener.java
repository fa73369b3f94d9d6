/*
 * Callback the overlay's full close runs before releasing the ad.
 */
package ads.nativead.view;

public interface OverlayCloseListener {
    void onClose();
}
