/*
 * Abstract full-screen-style overlay that renders one native ad inside a FrameLayout and tears
 * itself down when closed. The constructor keeps the NativeAdView and, only when that view carries
 * ad info, copies that info and asks the subclass to build its views. onAdReady stores the close
 * listener, onAdLoaded checks state and hands off to renderAd, and onClick schedules closing the
 * ad by id. onAdClosed and destroy both run close(1), which cancels animation, removes children,
 * then notifies the listener, reports the close and releases every reference.
 */
package ads.nativead.view;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ad.adapter.base.NativeAdProxy;
import view.NativeAdView;
import view.ViewHolder;
import app.ui.toast.ViewUtils;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOverlayView extends FrameLayout implements AdViewListener {
    public ViewHolder.Builder holderBuilder;

    public List<View> viewList = new ArrayList<>();
    public AdRequest adInfo;
    /**
     * Cancelled and set to null at the start of every close.
     */
    public Animator currentAnimator;
    public List<AdRequest> nativeAdInfos;
    /**
     * close only drops this reference when it is non-null and not yet recycled; the bitmap itself
     * is not recycled here.
     */
    public Bitmap bitmap;
    public NativeAdView nativeAd;
    public List<NativeAdView> nativeAdViews;
    public boolean showing;
    public OverlayCloseListener closeListener;

    public BaseOverlayView(@NonNull Context context, NativeAdView nativeAd) {
        this(context, null, nativeAd);
    }

    public BaseOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdView nativeAd) {
        this(context, attrs, 0, nativeAd);
    }

    public BaseOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView nativeAd) {
        super(context, attrs, defStyleAttr);
        this.nativeAd = nativeAd;

        // adInfo stays null unless both checks pass, which makes onAdLoaded return early later.
        if (nativeAd != null && nativeAd.getAdInfo() != null) {
            this.nativeAd = nativeAd;
            this.adInfo = nativeAd.getAdInfo();
            // Runs from inside this constructor, so subclass field initializers have not run yet
            // when initViews executes.
            initViews();

        }

    }

    public abstract void addAdView(AdContainer adContainer, String url);

    public abstract boolean applyLayout();

    public abstract void initViews();

    public abstract void applyLayoutParams(ViewHolder viewHolder);

    public abstract String getAdType();

    public abstract void addContentView(View view);

    public abstract void showImage(Bitmap bitmap);

    public abstract void setAdContainer(AdContainer adContainer);

    @Override
    public void onAdLoaded(AdContainer adContainer) {
        // Null when the constructor skipped setup or after close(1) has cleared it, so a late load
        // does nothing.
        if (this.adInfo == null) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 83),
                    StringDecoder2.decode(new byte[]{}, 254));
            return;
        } else {
            // A view that is already attached elsewhere cannot be shown again
            if (getParent() != null) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 46),
                        StringDecoder.decode(new byte[]{}, 249) +
                                this);
                // The error report goes through the ad's own request object with empty values for
                // the last two arguments, and rendering is skipped.
                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 248),
                        StringDecoder.decode(new byte[]{}, 177),
                        "", "");
                return;
            }

            // Subclass hook that does the actual drawing of the loaded ad.
            renderAd(adContainer);

        }
    }

    @Override
    public void onAdClosed() {
        // Same full teardown as destroy, mode 1.
        close(1);
    }

    public void destroy() {
        close(1);
    }


    // Tears down the views; mode 1 also notifies the listener, reports the close and releases the ad.
    public void close(int iClose) {
        // Each stage has its own try so a failure in one stage does not skip the stages after it.
        try {
            if (currentAnimator != null) {
                currentAnimator.cancel();
                currentAnimator = null;
            }
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 162),
                    StringDecoder.decode(new byte[]{}, 107), e);
        }
        try {

            removeAllViews();

            ViewUtils.detachView(this);
            viewList.clear();
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 249),
                    StringDecoder2.decode(new byte[]{}, 103), e);
        }
        if (bitmap != null && !bitmap.isRecycled()) {

            bitmap = null;
        }
        // Any other mode stops here, keeping the listener, adInfo and nativeAd.
        if (iClose == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adInfo != null) {
                    // An id of -1 takes the other branch, which writes ON_CLOSE, ON_DISMISS and
                    // ON_FINISH values, each looked up through a param on adInfo and paired with
                    // its extra info; flush then runs for both branches.
                    if (adInfo.getAdId() != -1) {
                        adInfo.openAd();
                    } else {

                        AdRequest.putValue(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 30)),
                                AdRequest.AdInfoKeys.ON_CLOSE, adInfo.getExtraInfo());
                        AdRequest.putValue(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 221)),
                                AdRequest.AdInfoKeys.ON_DISMISS, adInfo.getExtraInfo());
                        AdRequest.putValue(adInfo.getParam(StringDecoder.decode(new byte[]{}, 128)),
                                AdRequest.AdInfoKeys.ON_FINISH, adInfo.getExtraInfo());
                    }


                    adInfo.flush();
                }
            } catch (Exception ex) {
                LogUtils.logDebugThrowable(StringDecoder.decode(new byte[]{}, 40),
                        StringDecoder.decode(new byte[]{}, 81), ex);
            }
            // Separate try so the ad is still released even if the listener or reporting step
            // threw.
            try {
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                closeListener = null;
                holderBuilder = null;
                // Clearing adInfo turns later onAdLoaded calls and any pending onClick runnable
                // into no-ops.
                adInfo = null;
            } catch (Exception ex) {
                LogUtils.logDebugThrowable(StringDecoder.decode(new byte[]{}, 238),
                        StringDecoder.decode(new byte[]{}, 62), ex);
            }
        }
    }

    @Override
    public void onClick() {
        // adInfo is read when the runnable fires 500 ms later, not at click time, so a full close
        // inside that window means no close by id happens.
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adInfo != null) {
                        NativeAdProxy.getInstance().closeNativeAdById(adInfo.getAdId());
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 13) + throwable);
                }
            }
        }, 500L);

    }

    public abstract void renderAd(AdContainer adContainer);

    public abstract void showAd(AdContainer adContainer);

    /**
     * Empty default; subclasses may override.
     */
    public void onStateChanged(int state) {
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdReady(OverlayCloseListener listener) {
        // Only stored here; close(1) calls it and then clears it.
        closeListener = listener;
    }
}
