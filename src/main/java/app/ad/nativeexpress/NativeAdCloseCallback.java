/*
 * When an ad request closes, removes that request's container view and ad view from the manager's
 * maps by request id, then lets the manager stop and release its tracked video.
 */
package app.ad.nativeexpress;

import ad.adapter.base.AdRequest;

public class NativeAdCloseCallback implements AdRequest.AdCloseListener {
    public final NativeAdLoadListener listener;

    public NativeAdCloseCallback(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        try {
            listener.manager.mNativeViews.remove(listener.request.getRequestId());
            listener.manager.mNativeBeans.remove(listener.request.getRequestId());
            listener.manager.closeMsg(listener.request);
        } catch (Throwable e) {
        }
    }
}
