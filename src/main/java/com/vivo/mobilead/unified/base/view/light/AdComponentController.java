/*
 * Keeps references to named child views of a virtual-view layout and drives them for an ad end
 * screen. bindViews finds the children by name, bindAdData stores the ad and starts preparing a
 * blurred background, and the bind and show methods then fill text, rating and icon and switch
 * between the video and the end content. The blurred bitmap is produced asynchronously through
 * loadBlurImage and applyBlurBitmap and read later by showEndContent, which falls back to a cached
 * or default bitmap if no blur is ready. Any view reference can stay null when the layout lacks a
 * matching child, so each public method checks it before use. bindAdData must run before
 * showEndContent, which dereferences adModel without a check.
 */
package com.vivo.mobilead.unified.base.view.light;

import app.text.decode.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.lottie.widget.MediaView;
import com.vivo.mobilead.unified.base.lottie.NativeTextView;
import com.vivo.mobilead.unified.base.lottie.widget.StarRatingView;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoView;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

public class AdComponentController {
    private AdItem2 adModel;
    private ViewBase contentView;
    private ViewBase backgroundView;

    private MediaView mediaView;

    private ViewBase bottomBarView;
    private NativeImage iconImage;
    private NativeText titleText;
    private StarRatingView ratingView;
    private NativeText ratingText;
    private NativeTextView actionView;

    private NativeImage descriptionImage;
    private NativeText descriptionText;

    /**
     * Public so callers can reach the label directly; bindViews assigns it only when the named
     * child is a NativeText.
     */
    public NativeText clickText;
    private BackUrlInfo backUrlInfo;
    private String sourceTag;
    private int adPosition;
    private int sourceType;

    private Context context;

    /**
     * Result of the asynchronous blur; stays null until the blur callback succeeds, and
     * showEndContent prefers it over every other source while it is not recycled.
     */
    private Bitmap blurredBitmap;

    public AdComponentController(Context context) {
        this.context = context;
    }

    public void setMediaMuted(boolean mediaMuted) {
        if (mediaView != null) {
            mediaView.setMuted(mediaMuted);
        }
    }

    public boolean isClickTextVisible() {
        // Compares against visibility value 1, the same value showClickText, showClickTextVisible
        // and the show methods set.
        return clickText != null && clickText.getVisibility() == 1;
    }

    public boolean isContentVisible() {
        return contentView != null && contentView.getVisibility() == 1;
    }

    public void pauseMedia() {
        if (mediaView != null) {
            mediaView.pause();
        }
    }

    public void bindAction() {
        if (actionView != null) {
            actionView.bindAd(adModel);
        }
    }

    public void bindMedia() {
        if (mediaView != null) {
            mediaView.bind(adModel, sourceTag, backUrlInfo, adPosition, sourceType);
        }
    }

    public void playMedia() {
        if (mediaView != null) {
            mediaView.play();
        }
    }

    public void showClickText() {
        if (clickText != null) {
            clickText.setVisibility(1);
        }
    }

    /**
     * Content and background get visibility 1 and the media view 2, the reverse of showVideo for
     * background and media.
     */
    public void showEndContent() {
        if (contentView != null) {
            contentView.setVisibility(1);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }
        if (mediaView != null) {
            mediaView.setVisibility(2);
        }
        AdMaterialInfo material = adModel.getMaterial();

        // A null material leaves the url empty, so the page cache lookup below is skipped and the
        // default bitmap is used unless a blur exists.
        String url = "";
        if (material == null) {
            url = "";
        } else {
            url = material.getUrl();
        }
        Bitmap bitmap = null;
        // Source order: a live blurred bitmap, then the cached material image for the url, then a
        // bundled default bitmap loaded by name.
        if (blurredBitmap != null
                && !blurredBitmap.isRecycled()) {
            bitmap = blurredBitmap;
        } else {
            if (!TextUtils.isEmpty(url)) {
                bitmap = PageCache.getInstance().getBitmap(url);
            }

            // 壁纸无法显示，就显示默认图
            if (bitmap == null) {
                bitmap = DrawableUtil.loadBitmap(
                        context, 
                        StringDecoder.decode(new byte[]{}, 197));
            }
        }

        Paint mPaint = null;
        if (bitmap != null) {
            // The bitmap is tiled through a repeating shader only when its orientation matches the
            // screen. A 100x200 bitmap on a portrait screen gets the shader, while on a landscape
            // screen it is set as a plain background image instead. A square bitmap matches both.
            if (NetworkUtils.isVerticalScreen(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    mPaint = new Paint();
                    BitmapShader mBitmapShader = new BitmapShader(
                            bitmap,
                            Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    mPaint.setShader(mBitmapShader);
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    mPaint = new Paint();
                    BitmapShader mBitmapShader = new BitmapShader(
                            bitmap, 
                            Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    mPaint.setShader(mBitmapShader);
                }
            }

            // Without a background view the chosen bitmap is not applied anywhere.
            if (backgroundView != null) {
                if (mPaint != null) {
                    backgroundView.setShaderPaint(mPaint);
                } else {
                    backgroundView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Seeking to 0 before start makes the video restart from the beginning each time this is
     * called.
     */
    public void showVideo() {
        if (contentView != null) {
            contentView.setVisibility(1);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(2);
        }
        if (mediaView != null) {
            mediaView.setVisibility(1);
            mediaView.seekTo(0);
            mediaView.start();
        }
    }

    public void bindDetails(Context context) {
        if (adModel == null) {
            return;
        }
        // app 详情信息
        AdAppInfo appInfo = adModel.getAppInfo();
        // With app info the score is clamped to the range 4.0 to 5.0, so 3.2 shows as 4.0 and 5.7
        // as 5.0. Without app info the rating, rating text, bottom bar, title and icon all get
        // visibility 2.
        if (appInfo != null) {
            float ratingFloat = 5.0f;
            if (appInfo != null) {
                ratingFloat = appInfo.getScore();
                if (ratingFloat < 4.0f) {
                    ratingFloat = 4.0f;
                }
                if (ratingFloat > 5.0f) {
                    ratingFloat = 5.0f;
                }
            } else {
                ratingFloat = 4.0f;
            }
            if (ratingView != null) {
                ratingView.setRating(ratingFloat);
            }
            // Only empty labels are filled, so text already present in the layout takes precedence
            // over ad data.
            if (ratingText != null && com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                ratingText.setText(String.valueOf(ratingFloat));
            }
            if (titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                String title = appInfo.getAppName();
                if (!com.vivo.advv.TextUtils.isEmpty(title)) {
                    // The app name gets a fixed string from StringDecoder appended; an empty name
                    // leaves the title untouched.
                    titleText.setText(title +
                            StringDecoder.decode(new byte[]{}, 251));
                }
            }
            // An icon with no source gets a bundled drawable loaded by name rather than an image
            // taken from the ad.
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable drawable = DrawableUtil.getDrawable(context, 
                        StringDecoder.decode(new byte[]{}, 93));
                iconImage.setImageDrawable(drawable, true);
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (ratingText != null) {
                ratingText.setVisibility(2);
            }
            if (bottomBarView != null) {
                bottomBarView.setVisibility(2);
            }
            if (titleText != null) {
                titleText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void showClickTextVisible() {
        if (clickText != null) {
            clickText.setVisibility(1);
        }
    }

    /**
     * Fields assigned through an instanceof check keep their previous value when the child is
     * missing or of another type. contentView, backgroundView and bottomBarView are always
     * reassigned, possibly to null. A null layout changes nothing.
     */
    public void bindViews(final RewardVideoView rewardVideoView, ViewBase layoutView) {
        if (layoutView == null) {
            return;
        }
        this.contentView = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 143));
        this.backgroundView = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 231));
        if (contentView != null) {
            // Both start at visibility 0 until showVideo or showEndContent switches them.
            contentView.setVisibility(0);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(0);
        }
        
        // media view
        ViewBase mediaViewBase = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 198));
        if (mediaViewBase instanceof MediaView) {
            mediaView = (MediaView) mediaViewBase;
        }
        // The text and image are searched inside the description container rather than the whole
        // layout, and a third named child there is given visibility 2.
        ViewBase descriptionContainer = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 9));
        if (descriptionContainer != null) {
            ViewBase vBase = descriptionContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 25));
            if (vBase instanceof NativeText) {
                descriptionText = (NativeText) vBase;
            }
            vBase = descriptionContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 103));
            if (vBase instanceof NativeImage) {
                descriptionImage = (NativeImage) vBase;
            }
            vBase = descriptionContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 222));
            if (vBase != null) {
                vBase.setVisibility(2);
            }
        }
        // click text
        ViewBase clickViewBase = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 92));
        if (clickViewBase instanceof NativeText) {
            final NativeText clickNativeText = (NativeText) clickViewBase;
            clickText = clickNativeText;
            View nativeView = clickNativeText.getNativeView();
            if (nativeView != null) {
                // ACTION_DOWN is consumed only when the label is clickable, which is what lets the
                // view receive the matching ACTION_UP. On that ACTION_UP the video is toggled.
                // When neither isClickable nor isClick2 holds, every event returns false and
                // passes on to other handlers.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        boolean isClickable = clickNativeText.isClickable()
                                || clickNativeText.isClick2();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isClickable) {
                                return true;
                            }
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (isClickable) {
                                if (rewardVideoView != null) {
                                    rewardVideoView.toggleVideo();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // A default label is set only if the layout left the text empty.
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                clickText.setText(
                        StringDecoder.decode(new byte[] {}, 168));
            }
        }
        // action
        ViewBase actionViewBase = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 87));
        if (actionViewBase instanceof NativeTextView) {
            this.actionView = (NativeTextView) actionViewBase;
        }

        // rating
        ViewBase ratingViewBase = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 68));
        if (ratingViewBase instanceof StarRatingView) {
            ratingView = (StarRatingView) ratingViewBase;
        }

        // rating text
        ViewBase ratingTextViewBase = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 161));
        if (ratingTextViewBase instanceof NativeText) {
            ratingText = (NativeText) ratingTextViewBase;
        }

        // title
        ViewBase titleTextViewBase = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 237));
        if (titleTextViewBase instanceof NativeText) {
            titleText = (NativeText) titleTextViewBase;
        }

        // icon
        ViewBase iconImageViewBase = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 239));
        if (iconImageViewBase instanceof NativeImage) {
            iconImage = (NativeImage) iconImageViewBase;
        }
        // Stored without a type check, so any view with that name, or null, ends up here.
        bottomBarView = layoutView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 167));
    }

    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(2);
        }
    }

    public void setMediaLooped(boolean looped) {
        if (mediaView != null) {
            mediaView.setLooped(looped);
        }
    }

    public void setMediaEnabled(boolean enable) {
        if (mediaView != null) {
            mediaView.setMediaEnabled(enable);
        }
    }

    public void setMediaState(int state) {
        if (mediaView != null) {
            mediaView.setState(state);
        }
    }

    /**
     * Stores the ad and the report parameters that bindMedia later passes to the media view, then
     * starts the background blur. adModel must be non-null because it is dereferenced here.
     */
    public void bindAdData(AdItem2 adModel,
                           String sourceTag,
                           BackUrlInfo backUrlInfo,
                           int adPosition,
                           int sourceType) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceTag;

        adModel.getVcodeType();
        this.adPosition = adPosition;
        this.sourceType = sourceType;
        loadBlurBackground();
    }

    /**
     * A null image gives the description image visibility 2, and an empty description keeps the
     * existing text.
     */
    public void bindTitle(String description, Bitmap image) {
        if (image != null) {
            if (descriptionImage != null) {
                ((ImageBase) descriptionImage).setBitmap(image);
            }
        } else {
            if (descriptionImage != null) {
                descriptionImage.setVisibility(2);
            }
        }
        if (descriptionText != null) {
            if (!TextUtils.isEmpty(description)) {
                descriptionText.setText(description);
            }
        }
    }

    public void setMediaCallback(WebCallback mediaListener) {
        if (mediaView != null) {
            mediaView.setMediaListener(mediaListener);
        }
    }

    public void destroyMedia() {
        if (mediaView != null) {
            mediaView.destroy();
        }
    }

    /**
     * A blurred copy of the material is prepared only when the ad has no background image of its
     * own.
     */
    private void loadBlurBackground() {
        String backgroundImage = adModel.getBackgroundImage();
        if (TextUtils.isEmpty(backgroundImage)) {
            loadBlurImage(adModel);
        }
    }

    private void loadBlurImage(AdItem2 mAdItem) {
        int materialType = mAdItem.getMaterialType();
        AdMaterialInfo material = mAdItem.getMaterial();
        if (material == null) {
            return;
        }
        final String url = material.getUrl();
        // Only material types 2, 8 and 12 are blurred; other types leave blurredBitmap null. Async
        // ads blur from the ImageLoader callback, while others read the page cache at once; a null
        // result there ends without a blur.
        if (materialType == 2
                || materialType == 8
                || materialType == 12) {
            if (mAdItem.isAsyncImageLoad()) {
                ImageLoader.getInstance()
                        .load(url, new ImageLoadCallback() {
                            @Override
                            public void onBitmap(String url, Bitmap bitmap) {
                                applyBlurBitmap(bitmap);
                            }
                        });
            } else {
                Bitmap bitmap = PageCache.getInstance().getBitmap(url);
                applyBlurBitmap(bitmap);
            }
        }
    }

    /**
     * The blur runs only when app info exists, its background blur value is non-zero and the
     * bitmap orientation matches the screen, which is the same test showEndContent uses for
     * tiling. A 300x200 bitmap on a portrait screen is skipped.
     */
    private void applyBlurBitmap(Bitmap srcBitmap) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            if (adModel.getAppInfo() == null) {
                return;
            }

            if (adModel.getAppInfo().getBackgroundBlur() == 0) {
                return;
            }

            boolean isVerticalScreen = NetworkUtils.isVerticalScreen(context);
            boolean canBlur = false;
            if (isVerticalScreen) {
                if (srcBitmap.getWidth() <= srcBitmap.getHeight()) {
                    canBlur = true;
                }
            } else {
                if (srcBitmap.getWidth() >= srcBitmap.getHeight()) {
                    canBlur = true;
                }
            }

            if (canBlur) {
                BitmapUtil.blur(srcBitmap, 1.0f, 20, new BitmapUtil.BitmapCallback() {
                    @Override
                    public void onBlurred(Bitmap bitmap) {
                        // A result that arrives after the hosting Activity started finishing is
                        // dropped. A context that is not an Activity never counts as finishing.
                        if (checkActivityFinished(context)) {
                            return;
                        }
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }

                        // Only stored for the next showEndContent call; nothing is redrawn here.
                        blurredBitmap = bitmap;
                    }

                    @Override
                    public void onFailed() {
                        Logger.log(StringDecoder.decode(new byte[]{}, 206),
                                StringDecoder.decode(new byte[]{}, 160));
                    }
                });
            }

        }
    }

    private boolean checkActivityFinished(Context context) {
        boolean isFinished = false;
        if (context instanceof Activity) {
            isFinished = ((Activity) context).isFinishing();
        }
        return isFinished;
    }

    /**
     * Static pass-throughs let other code read the context, run the blur, check the Activity and
     * set blurredBitmap on a given controller.
     */
    public static Context getContext(AdComponentController controller) {
        return controller.context;
    }

    public static void applyBlurBitmap(AdComponentController controller, Bitmap bitmap) {
        controller.applyBlurBitmap(bitmap);
    }

    public static boolean checkActivityFinished(AdComponentController controller, Context context) {
        return controller.checkActivityFinished(context);
    }

    /**
     * Returns the bitmap it was given, so the call can be used as an expression.
     */
    public static Bitmap setBlurredBitmap(AdComponentController controller, Bitmap bitmap) {
        controller.blurredBitmap = bitmap;
        return bitmap;
    }
}
