package ads.nativead.view;

import ad.adapter.base.AdContainer;
import sdk.app.ad.adapter.NativeAdInfo;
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
    public ViewHolder.Builder builder;

    public List<View> views = new ArrayList<>();
    public NativeAdInfo adInfo;
    public Animator animator;
    public List<NativeAdInfo> nativeAdInfos;
    public Bitmap bitmap;
    public NativeAdView nativeAdView;
    public List<NativeAdView> nativeAdViews;
    public boolean showing;
    public OverlayCloseListener closeListener;

    public BaseOverlayView(@NonNull Context context, NativeAdView nativeAdView) {
        this(context, null, nativeAdView);
    }

    public BaseOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdView nativeAdView) {
        this(context, attrs, 0, nativeAdView);
    }

    public BaseOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView nativeAdView) {
        super(context, attrs, defStyleAttr);
        this.nativeAdView = nativeAdView;

        if (nativeAdView != null && nativeAdView.getAdInfo() != null) {
            this.nativeAdView = nativeAdView;
            this.adInfo = nativeAdView.getAdInfo();
            initViews();

        }

    }

    public abstract void bindData(AdContainer adContainer, String url);

    public abstract boolean isAvailable();

    public abstract void initViews();

    public abstract void bindViewHolder(ViewHolder viewHolder);

    public abstract String getLayoutName();

    public abstract void setContentView(View view);

    public abstract void setIcon(Bitmap bitmap);

    public abstract void setAdContainer(AdContainer adContainer);

    @Override
    public void onAdLoaded(AdContainer adContainer) {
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
                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 248),
                        StringDecoder.decode(new byte[]{}, 177),
                        "", "");
                return;
            }

            renderAd(adContainer);

        }
    }

    @Override
    public void onAdClosed() {
        close(1);
    }


    // Tears down the views; mode 1 also notifies the listener, reports the close and releases the ad.
    public void close(int iClose) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 162),
                    StringDecoder.decode(new byte[]{}, 107), e);
        }
        try {

            removeAllViews();

            ViewUtils.detachView(this);
            views.clear();
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 249),
                    StringDecoder2.decode(new byte[]{}, 103), e);
        }
        if (bitmap != null && !bitmap.isRecycled()) {

            bitmap = null;
        }
        if (iClose == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adInfo != null) {
                    if (adInfo.getAdId() != -1) {
                        adInfo.openAd();
                    } else {

                        NativeAdInfo.putValue(adInfo.getValue(StringDecoder2.decode(new byte[]{}, 30)),
                                NativeAdInfo.AdInfoKeys.ON_CLOSE, adInfo.getExtraInfo());
                        NativeAdInfo.putValue(adInfo.getValue(StringDecoder2.decode(new byte[]{}, 221)),
                                NativeAdInfo.AdInfoKeys.ON_DISMISS, adInfo.getExtraInfo());
                        NativeAdInfo.putValue(adInfo.getValue(StringDecoder.decode(new byte[]{}, 128)),
                                NativeAdInfo.AdInfoKeys.ON_FINISH, adInfo.getExtraInfo());
                    }


                    adInfo.flush();
                }
            } catch (Exception ex) {
                LogUtils.logDebugThrowable(StringDecoder.decode(new byte[]{}, 40),
                        StringDecoder.decode(new byte[]{}, 81), ex);
            }
            try {
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                    nativeAdView = null;
                }
                closeListener = null;
                builder = null;
                adInfo = null;
            } catch (Exception ex) {
                LogUtils.logDebugThrowable(StringDecoder.decode(new byte[]{}, 238),
                        StringDecoder.decode(new byte[]{}, 62), ex);
            }
        }
    }

    @Override
    public void onClick() {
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


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdReady(OverlayCloseListener listener) {
        closeListener = listener;
    }
}
