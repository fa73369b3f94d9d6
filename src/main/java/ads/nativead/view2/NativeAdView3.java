/*
 * Shows a native ad in a frame that fills its parent. initViews inflates one of two layouts,
 * chosen by the ad's layout code, then fills the title, subtitle and action text and wires the
 * click, layout and close handlers. addContentView or showImage then stacks a background, the ad
 * body and a bottom-right info row inside adContainer. addAdView reveals the close button, at once
 * or after a delay, and starts a repeating pulse on the button area. The view fields are only set
 * by initViews, so it has to run before the other entry points, and backgroundBitmap is recycled
 * when the ad closes.
 */
package ads.nativead.view2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ad.adapter.base.AdContainer;
import view.AdActionTypes;
import view.NativeAdView;
import view.ViewHolder;
import ads.nativead.view.NativeAdBaseView;
import image.loader.cache.ImageCache;
import app.util.LogUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;

/**
 * 原生广告3
 */
public class NativeAdView3 extends NativeAdBaseView {

    /**
     * Hidden at the end of initViews and made visible only by addAdView.
     */
    public ImageView closeButton;//关闭按钮

    public AspectRatioFrameLayout adContainer;//广告容器
    /**
     * Holds either the RGB_565 copy made in showImage or the bitmap delivered by the image loader,
     * so onAdClosed can recycle it.
     */
    public Bitmap backgroundBitmap;//背景
    public TextView titleText;//标题
    public TextView subtitleText;//副标题
    public TextView actionText;//动作文字
    /**
     * Root found by id oj0 in the inflated layout; its measured size drives the resizing of the
     * wgr view in bindClickListeners.
     */
    public View contentView;//content view
    /**
     * After inflateLayout this is only 16 or 17, since any other code falls back to 16;
     * formatActionText reshapes text only for 16.
     */
    public int layoutType;//布局类型
    /**
     * Horizontal row built in initViews with id til, placed at the bottom-right of adContainer and
     * filled by addAdInfoViews.
     */
    public LinearLayout actionRow;
    public int layoutRes;//布局文件


    public NativeAdView3(@NonNull Context context, @NonNull NativeAdView adWithView) {
        super(context, adWithView);
    }

    @Override
    public boolean applyLayout() {
        // Fills the parent and is centered; the method always reports success.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        return true;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The isRecycled check keeps a second close from recycling the same bitmap again, and
        // nulling the field drops the reference.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void addContentView(View adIcon) {
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.CENTER;
        // Fixed ratio set on the container before any child is added.
        float aspectRatio = 1.6F;
        adContainer.setAspectRatio(aspectRatio);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 161) + aspectRatio);
        Bitmap bitmap = nativeAd.getBitmap();
        // Background views are added before adIcon, so FrameLayout draws them beneath it.
        setupBackground(adContainer, bitmap);
        // A ConstraintLayout child keeps its own layout params; any other view is stretched to
        // fill the container and centered.
        if (adIcon instanceof ConstraintLayout) {
            adContainer.addView(adIcon);
        } else {
            adContainer.addView(adIcon, buttonParams);
        }

        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        actionParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Added last, so the info row draws above the background and the ad body.
        adContainer.addView(actionRow, actionParams);
        addAdInfoViews(actionRow);
    }

    public final String formatActionText(String text) {
        // Only a 4-character label under layout 16 is changed, to its first two characters, a
        // decoded separator and its last two; for example "ABCD" becomes "AB" + separator + "CD".
        // Null, empty or other lengths come back as given.
        if (!TextUtils.isEmpty(text) && text.length() == 4) {
            return layoutType == 16 ? text.substring(0, 2) + StringDecoder.decode(new byte[]{}, 80) + text.substring(2) : text;
        }
        return text;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 193);
    }

    @Override
    public void addAdView(AdContainer adBase, String containerType) {
        super.addAdView(adBase, containerType);
        // Used as a delay in milliseconds for postDelayed; zero or a negative value shows the
        // close button at once.
        int displayTime = getTimeout(adInfo);
        if (displayTime > 0) {
            /*
             * 关闭按钮延迟展示
             * */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the looper of the thread that called addAdView, displayTime ms
                    // later.
                    closeButton.setVisibility(VISIBLE);
                }
            }, displayTime);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
        View btnView = contentView.findViewById(R.id.btn_layout);
        AnimatorSet set = new AnimatorSet();
        // Both animators target btn_layout and go 1 → 0.8 → 1. play().with() runs them together,
        // the set's 1000 ms duration applies to each, and they repeat forever. The set is kept in
        // currentAnimator.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(btnView, StringDecoder.decode(new byte[]{}, 155), new float[]{1F, 0.8F, 1F});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(btnView, StringDecoder.decode(new byte[]{}, 37), new float[]{1F, 0.8F, 1F});
        anim1.setRepeatCount(ObjectAnimator.INFINITE);
        anim2.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000);
        set.play(anim1).with(anim2);
        currentAnimator = set;
        set.start();
    }

    @Override
    public void initViews() {
        // Must come first: it sets layoutType and contentView, and the lookups below search the
        // tree it inflates.
        inflateLayout();
        // Maps layout ids to ad roles; the finished builder is kept in holderBuilder.
        ViewHolder.Builder builder = new ViewHolder.Builder(contentView);
        builder.setAdvertiserId(R.id.nyz);
        builder.setTitleId(R.id.s6q);
        builder.setBodyId(R.id.til);
        builder.setPriceId(R.id.title_text);
        builder.setIconId(R.id.f5a);
        holderBuilder = builder;
        this.closeButton = (ImageView) this.findViewById(R.id.agc);
        this.actionRow = new LinearLayout(this.getContext());
        this.titleText = (TextView) this.findViewById(R.id.title_text);
        this.adContainer = (AspectRatioFrameLayout) this.findViewById(R.id.s6q);
        this.subtitleText = (TextView) this.findViewById(R.id.f5a);
        this.actionText = (TextView) this.findViewById(R.id.nyz);
        this.actionRow.setOrientation(LinearLayout.HORIZONTAL);
        this.actionRow.setId(R.id.til);
        // viewList gets contentView, adContainer and actionText here, and titleText below only
        // when the layout has one.
        this.viewList.add(contentView);
        this.viewList.add(adContainer);
        this.viewList.add(actionText);
        String subtitle = "";
        if (!TextUtils.isEmpty(nativeAd.getSubtitle())) {
            subtitle = nativeAd.getSubtitle();
        }
        // An empty subtitle hides the field with INVISIBLE, so it still takes its space in the
        // layout.
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitleText.setText(subtitle);
        } else {
            this.subtitleText.setVisibility(INVISIBLE);
        }

        String actionLabel = nativeAd.getActionText();
        // An empty label is replaced by a decoded default; both paths go through formatActionText.
        if (!TextUtils.isEmpty(actionLabel)) {
            actionLabel = formatActionText(actionLabel);
        } else {
            actionLabel = formatActionText(StringDecoder2.decode(new byte[]{}, 179));
        }

        this.actionText.setText(actionLabel);
        // Some layouts may lack title_text; then no title is set and nothing more is added to
        // viewList. An empty ad title falls back to a decoded default.
        if (this.titleText != null) {
            String title;
            if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                title = nativeAd.getTitle();
            } else {
                title = StringDecoder.decode(new byte[]{}, 127);
            }
            this.titleText.setText(title);
            this.viewList.add(this.titleText);
        }

        bindClickListeners(actionText);
        // Starts hidden until addAdView decides when to show it.
        this.closeButton.setVisibility(INVISIBLE);
    }

    /**
     * 绑定事件
     *
     * @param clickableView 可点击view
     */
    public final void bindClickListeners(TextView clickableView) {
        /**
         * 点击事件
         * */
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        nativeAd.setAdListener(new AdActionTypes.AdListener() {

        });

        // On each layout pass this compares the wgr view with contentView. If it is smaller in
        // either dimension, contentView's width and height are written into contentView's layout
        // params and set on wgr, which triggers another pass. Once wgr is at least as large in
        // both, the listener removes itself. Example: content 720×400 and wgr 700×400 give params
        // of 720×400, and the next pass removes the listener.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                int dragViewWidth = contentView.getWidth();
                int dragViewHeight = contentView.getHeight();
                //替换view
                View replaceView = contentView.findViewById(R.id.wgr);
                int aderWidth = replaceView.getWidth();
                int aderHeight = replaceView.getHeight();
                if (aderWidth >= dragViewWidth && aderHeight >= dragViewHeight) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    params.width = dragViewWidth;
                    params.height = dragViewHeight;
                    replaceView.setLayoutParams(params);
                }

            }
        });

        /*
         * 点击关闭按钮，关闭广告
         * */
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Routes to onAdClosed, which also recycles the background bitmap.
            public void onClick(View v) {
                onAdClosed();
            }
        });
    }


    /**
     * Builds the container background in one of three ways: from a given bitmap, from an image
     * loaded by URL, or as a plain color.
     */
    public final void setupBackground(final AspectRatioFrameLayout adContainerView, Bitmap bitmap) {
        if (bitmap != null) {
            // The image and the uq_ mask both fill the container, with the mask drawn on top.
            ImageView imageView = createImageView(this.getContext(), bitmap);
            adContainerView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(this.getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.uq_);
            adContainerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the value from getTitle() is used as the image URL. The image view
            // and mask are added at once, and the bitmap is set when loading finishes.
            final String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(this.getContext(), null);
                adContainerView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(this.getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.uq_);
                adContainerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageCache.ImageCallback imageCallback = new ImageCache.ImageCallback() {
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // Both callbacks return without touching views when adInfo is null.
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 164));
                            return;
                        }

                        // A load that delivers no bitmap leaves a solid background color instead.
                        if (bitmap == null) {

                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 176));
                            adContainerView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 106)));
                        } else {
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 227));
                            // Stored so onAdClosed can recycle the loaded bitmap.
                            backgroundBitmap = bitmap;
                            imageView.setImageBitmap(bitmap);
                        }


                    }

                    public void onError(String url, String description) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 121));
                            return;
                        }

                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 217) + description);
                        adContainerView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 54)));
                    }
                };
                loadImage(imageUrl, imageCallback);
            } else {
                // No bitmap and no URL: the container only gets a solid color.
                adContainerView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 189)));
            }
        }

        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 235));
    }

    @Override
    public void showImage(Bitmap bitmap) {
        ImageView adImageView = new ImageView(this.getContext());
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setImageBitmap(bitmap);
        adImageView.setId(R.id.y1z);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy becomes the background and is the bitmap that onAdClosed
        // recycles. The original bitmap goes into the FIT_CENTER image view, which is added after
        // the background and so draws over it.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(adContainer, backgroundBitmap);
        adContainer.addView(adImageView, layoutParams);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        adContainer.addView(actionRow, rowParams);
        addAdInfoViews(actionRow);
    }

    /**
     * 准备item
     */
    public final void inflateLayout() {
        // Code 16 selects qjq and 17 selects zwg; any other code is logged as an error and treated
        // as 16.
        layoutType = adInfo.getLayoutCode();
        if (layoutType == 16) {
            layoutRes = R.layout.qjq;
        } else if (layoutType == 17) {
            layoutRes = R.layout.zwg;
        } else {
            layoutType = 16;
            adInfo.logError(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 123));
            layoutRes = R.layout.qjq;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflated without a parent, then added with full width, wrapped height and centered.
        View view = LayoutInflater.from(this.getContext()).inflate(layoutRes, null);
        this.addView(view, layoutParams);
        this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 217)));
        // Looked up after addView, so the search covers the newly inflated tree.
        contentView = findViewById(R.id.oj0);
    }
}
