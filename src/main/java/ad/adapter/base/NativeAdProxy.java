/*
 * A single wrapper, made on first use, around a NativeAdDispatcher, through which native-ad data
 * and views are stored, opened and closed by ad id or request. Each method checks whether the
 * dispatcher exists and catches any Throwable it throws, returning null or false or doing nothing
 * instead. AdRequest uses it to store native data when the material arrives and to remove that
 * data when the request closes.
 */
package ad.adapter.base;

import ads.nativead.dispatch.NativeAdDispatcher;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import view.AdActionTypes;

public class NativeAdProxy {
    public static String TAG = "NativeDispachProxy";
    /**
     * Created by the first getInstance call and kept for every later call.
     */
    public static NativeAdProxy instance;
    public NativeAdDispatcher nativeAdService = null;

    public NativeAdProxy() {
        // If construction throws, nativeAdService stays null, and every method checks for that
        // before using it.
        try {
            this.nativeAdService = new NativeAdDispatcher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public Object getNativeData(int adId) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                // Catching Throwable covers errors as well as exceptions; a failure returns null,
                // the same as when no data exists.
                return nativeAdDispatcher.getNativeDataById(adId);
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean openEmbeddedAd(AdActionTypes adActionTypes, AdContainer adContainer) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                // Returns false both when there is no dispatcher and when it throws, so callers
                // cannot tell these cases from a refused open.
                return nativeAdDispatcher.openEmbeddedAd(adActionTypes, adContainer);
            } catch (Throwable unused) {
                return false;
            }
        }
        return false;
    }

    public void closeNativeAd(String slotId) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                nativeAdDispatcher.closeNativeAD(slotId);
            } catch (Throwable unused) {
            }
        }
    }

    public void putNativeData(int adId, Object data) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                nativeAdDispatcher.putNativeData(adId, data);
            } catch (Throwable unused) {
            }
        }
    }

    public boolean dispatchNativeAd(AdRequest adRequest, AdContainer adContainer) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                // A throw is logged as a warning that carries the exception's message, and the
                // method then returns false.
                return nativeAdDispatcher.dispatchNativeAd(adRequest, adContainer);
            } catch (Throwable th) {
                LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[0], 2) + th.getMessage());
                th.printStackTrace();
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdRequest adRequest) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                return nativeAdDispatcher.closeEmbeddedAd(adRequest);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }

    public void callEvent(int adId) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                nativeAdDispatcher.eventCallBack(adId, 1, null);
            } catch (Throwable unused) {
            }
        }
    }

    public void removeNativeData(int adId) {
        // The warning is logged on every removal, even when no dispatcher exists.
        LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[0], 77));
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                nativeAdDispatcher.removeNativeData(adId);
            } catch (Throwable unused) {
            }
        }
    }

    public void closeNativeAdById(int adId) {
        NativeAdDispatcher nativeAdDispatcher = this.nativeAdService;
        if (nativeAdDispatcher != null) {
            try {
                nativeAdDispatcher.closeNativeAdById(adId);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
