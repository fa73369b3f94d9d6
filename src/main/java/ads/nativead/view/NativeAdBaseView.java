/*
 * Abstract overlay view that turns a native ad's material into a shown view and hands it to an ad
 * container. renderAd either loads material through showAd or, when applyLayout() is false, marks
 * the content ready and binds at once through setAdContainer. showAd tries a ready-made ad view,
 * then a cached bitmap, then fetches the image URL chosen by getTitle through the shared
 * ImageCache. On success it stores the bitmap, shows it, applies layout params and calls
 * addAdView. The public contentReady flag is the shared state: setAdContainer attaches nothing
 * until it is true.
 */
package ads.nativead.view;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import view.AdActionTypes;
import view.NativeAdView;
import view.ViewHolder;
import image.loader.cache.ImageCache;
import app.util.LogUtils;
import app.ui.toast.DensityUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zf.wkcsf.vivo.R;

import java.util.List;

public abstract class NativeAdBaseView extends BaseOverlayView {
    /**
     * Set true when a ready-made view, cached bitmap or loaded bitmap is shown, or when renderAd
     * takes its non-layout branch; setAdContainer attaches nothing while it is false.
     */
    public boolean contentReady;
    /**
     * Passed unchanged to nativeAd's applyLayout and addToGroup; this class never assigns it, so
     * its default is 0.
     */
    public int displayMode;

    public NativeAdBaseView(@NonNull Context context, NativeAdView view) {
        this(context, null, view);
    }

    public NativeAdBaseView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            NativeAdView view) {
        this(context, attrs, 0, view);
    }

    public NativeAdBaseView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            NativeAdView view) {
        super(context, attrs, defStyleAttr, view);
        // Runs inside construction, after the superclass constructor but before any subclass field
        // initializers, with a null container.
        if (isAutoShow()) {
            showAd(null);
        }
    }

    /**
     * Subclasses return true to have showAd started from the constructor.
     */
    public boolean isAutoShow() {
        return false;
    }

    /** The show flow: a layout that needs the material loads it first, any other is bound and shown as is. */
    @Override
    public void renderAd(AdContainer adContainer) {
        // Only showAd's image-load callback goes on to lay out and call addAdView; its ready-view
        // and cached-bitmap branches return after showing the content.
        if (applyLayout()) {
            showAd(adContainer);
        } else {
            // Content counts as ready without loading anything, so the contentReady check in
            // setAdContainer passes and it attaches immediately.
            contentReady = true;
            setAdContainer(adContainer);
        }
    }

    /**
     * The callback's onLoaded or onError drives the rest of showAd.
     */
    public void loadImage(String url, ImageCache.ImageCallback callback) {
        ImageCache.getShared().fetchImage(getContext(), url, callback);
    }

    @Override
    public void addAdView(AdContainer adContainer, String adId) {
        // With no adInfo the checks and error report are skipped, but the view is still attached
        // below.
        if (adInfo != null) {
            adInfo.resetState();
            adInfo.prepareAssets();
            // A platform id of -1 skips the parameter checks and reports an error through
            // AdRequest instead.
            if (adInfo.getPlatformId() != -1) {
                // Marked failed unless one of the configured values matches
                if (!StringDecoder2.decode(new byte[]{}, 241)
                    .equalsIgnoreCase(
                        adInfo.getParam(StringDecoder.decode(new byte[]{}, 70))) &&
                    !StringDecoder.decode(new byte[]{}, 71).equalsIgnoreCase(
                        adInfo.getParam(StringDecoder.decode(new byte[]{}, 207))) &&
                    !StringDecoder.decode(new byte[]{}, 78).equalsIgnoreCase(
                        adInfo.getParam(StringDecoder2.decode(new byte[]{}, 109))) &&
                    !StringDecoder.decode(new byte[]{}, 29).equalsIgnoreCase(
                        adInfo.getParam(StringDecoder.decode(new byte[]{}, 209)))) {
                    // This only flags adInfo; it does not stop the attach below.
                    adInfo.markFailed();
                }
            } else {
                AdRequest.reportError(
                    adInfo.getParam(StringDecoder2.decode(new byte[]{}, 32)),
                    AdRequest.AdInfoKeys.ERROR, adInfo.getAdId());
            }
        }
        // Attach failures are logged and swallowed rather than thrown to the caller.
        try {
            // A null container falls back to the manager returned by AdManager.getManager().
            if (adContainer != null) {
                adContainer.addADView(this, adId);
            } else {
                AdManager.getManager().attachView(this, adId);
            }
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 25),
                StringDecoder2.decode(new byte[]{}, 171), e);
        }
    }

    /**
     * Appends a source label (only when getSource() is non-empty) and then a badge icon to
     * container; does nothing when nativeAd is null.
     */
    public void addAdInfoViews(LinearLayout container) {
        final AdActionTypes info = nativeAd;
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getSource())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 176)));
            sourceView.setText(nativeAd.getSource());
            sourceView.setPadding(DensityUtils.dpToPx(getContext(), 5.0f), 0,
                DensityUtils.dpToPx(getContext(), 5.0f), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10);
            sourceView.setText(nativeAd.getSource());
            container.addView(sourceView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The icon is 15 dp tall in every case; only its width depends on the bitmap.
        int adIconSize = DensityUtils.dpToPx(getContext(), 15);
        int width;
        ImageView adIcon = new ImageView(getContext());
        if (info.getBitmap() != null) {
            // Keep the bitmap's aspect ratio at the icon height
            int adIconW = info.getBitmap().getWidth() * adIconSize / info.getBitmap().getHeight();
            width = adIconW;
            adIcon.setImageBitmap(nativeAd.getBitmap());
        } else {
            // Without a bitmap a 30 dp wide placeholder drawable is used.
            width = DensityUtils.dpToPx(getContext(), 30);
            adIcon.setImageResource(R.drawable.pfo);
        }
        adIcon.setId(R.id.wrm);
        LinearLayout.LayoutParams adIconParam = new LinearLayout.LayoutParams(
            width, DensityUtils.dpToPx(getContext(), 15));
        // The 10 dp left margin separates the icon from the source label added before it.
        adIconParam.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        container.addView(adIcon, adIconParam);
    }

    @Override
    public void applyLayoutParams(ViewHolder viewHolder) {
        // Each step has its own try block, so a failure in applyLayout, including the cast to
        // FrameLayout.LayoutParams, is logged and addToGroup is still attempted.
        try {
            nativeAd.applyLayout(viewHolder, displayMode,
                (FrameLayout.LayoutParams) viewHolder.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder.decode(new byte[]{}, 199),
                StringDecoder.decode(new byte[]{}, 36), e);
        }

        try {
            // The holder's view must be a ViewGroup; otherwise the ClassCastException is caught
            // and logged below.
            nativeAd.addToGroup((ViewGroup) viewHolder.getView(), displayMode,
                viewHolder.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugThrowable(StringDecoder.decode(new byte[]{}, 52),
                StringDecoder.decode(new byte[]{}, 152), e);
        }
    }

    /**
     * Builds a center-cropped image view carrying a fixed tag; a null bitmap yields a plain
     * colored background instead of an image.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 137));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(
                Color.parseColor(StringDecoder.decode(new byte[]{}, 66)));
        }
        return imageView;
    }

    public void attachTextView(TextView view) {
        nativeAd.setListener(new AdActionTypes.AdListener() {
        });
    }

    @Override
    public void showAd(AdContainer adContainer) {
        // A View can have only one parent, so the ready-made ad view is detached from any earlier
        // parent before addContentView adds it.
        View adView = nativeAd.getAdView();
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            contentReady = true;
            addContentView(adView);
            return;
        }

        // The image URL picked by getTitle: first non-empty image URL, else the fallback URL.
        final String adUrl = getTitle();
        // A cached bitmap is shown directly, with no network load.
        if (nativeAd.getCachedBitmap() != null) {
            contentReady = true;
            showImage(nativeAd.getCachedBitmap());
            return;
        }

        // No URL: the failure is tracked on adInfo when a platform is set, otherwise reported with
        // the WARNING key; nothing is shown and contentReady is left unchanged.
        if (TextUtils.isEmpty(adUrl)) {
            if (adInfo.getPlatformId() != -1) {
                adInfo.trackError(StringDecoder.decode(new byte[]{}, 249),
                    StringDecoder.decode(new byte[]{}, 43), "", "");
            } else {
                AdRequest.reportError(
                    adInfo.getParam(StringDecoder2.decode(new byte[]{}, 103)),
                    AdRequest.AdInfoKeys.WARNING, adInfo.getAdId());
            }
        } else {
            loadImage(adUrl, new ImageCache.ImageCallback() {
                @Override public void onLoaded(String url, Bitmap bitmap) {
                    // If adInfo is null when the callback runs, the result is only logged and
                    // dropped.
                    if (adInfo == null) {
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 139),
                            StringDecoder2.decode(new byte[]{}, 129));
                        return;
                    }

                    // Null and recycled bitmaps are tracked as errors and not shown, since a
                    // recycled bitmap cannot be drawn.
                    if (bitmap == null) {
                        adInfo.trackError(StringDecoder2.decode(new byte[]{}, 252),
                            StringDecoder2.decode(new byte[]{}, 49), "", "");
                        return;
                    }
                    if (bitmap.isRecycled()) {
                        adInfo.trackError(StringDecoder2.decode(new byte[]{}, 120),
                            StringDecoder.decode(new byte[]{}, 119), "", "");
                        return;
                    }
                    // Store, mark ready and show first, then lay out and attach in the same order
                    // as setAdContainer.
                    nativeAd.setBitmap(bitmap);
                    NativeAdBaseView.this.contentReady = true;
                    NativeAdBaseView.this.showImage(bitmap);
                    if (NativeAdBaseView.this.holderBuilder != null) {
                        NativeAdBaseView.this.applyLayoutParams(NativeAdBaseView.this.holderBuilder.build());
                    }
                    // adContainer is showAd's own parameter captured by the callback, so a null
                    // one here routes the attach through AdManager.
                    NativeAdBaseView.this.addAdView(adContainer, NativeAdBaseView.this.getAdType());
                }

                @Override public void onError(String url, String errorMsg) {
                    if (adInfo == null) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 157),
                            StringDecoder.decode(new byte[]{}, 172));
                        return;
                    }
                    // contentReady stays unchanged on error, so a later setAdContainer still
                    // attaches nothing.
                    if (adInfo.getPlatformId() != -1) {
                        adInfo.trackError(StringDecoder2.decode(new byte[]{}, 214), errorMsg, "",
                            "");
                    } else {
                        AdRequest.reportError(
                            adInfo.getParam(StringDecoder.decode(new byte[]{}, 138)),
                            AdRequest.AdInfoKeys.WARNING, adInfo.getAdId());
                    }
                }
            });
        }
    }

    @Override
    public void setAdContainer(AdContainer adContainer) {
        // In renderAd's non-layout branch this flag is set just before this call, so the attach
        // always runs there.
        if (contentReady) {
            if (holderBuilder != null) {
                applyLayoutParams(holderBuilder.build());
            }
            addAdView(adContainer, getAdType());
        }
    }

    /**
     * Any negative stored value becomes 1000, while 0 and positive values pass through unchanged:
     * -1 gives 1000, 0 gives 0.
     */
    public int getTimeout(AdRequest adDefine) {
        int timeOut =
            adDefine.getIntValue(StringDecoder.decode(new byte[]{}, 227));
        if (timeOut < 0) {
            timeOut = 1000;
        }
        return timeOut;
    }

    /**
     * Returns null when nativeAd is null.
     */
    public String getTitle() {
        if (nativeAd != null) {
            // First non-empty image URL, else the fallback URL
            List<String> imageUrlList = nativeAd.getImageUrls();
            String adTitle = null;
            if (imageUrlList != null && imageUrlList.size() > 0) {
                for (String url : imageUrlList) {
                    if (!TextUtils.isEmpty(url)) {
                        adTitle = url;
                        break;
                    }
                }
            }

            // If every image URL is empty, the fallback is returned even when it is null or empty;
            // showAd's TextUtils.isEmpty check then takes the no-URL error path.
            if (TextUtils.isEmpty(adTitle)) {
                adTitle = nativeAd.getFallbackUrl();
            }

            return adTitle;
        } else {
            return null;
        }
    }
}
