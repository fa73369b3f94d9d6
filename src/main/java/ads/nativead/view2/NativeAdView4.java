/*
 * Builds and fills a native ad card whose layout is picked by the template type read from adInfo
 * in initViews: types 9, 10 and 11 get a code-built frame holding the ad's own view and a close
 * icon, and every other type inflates native_ad_template and fills title, app name, description
 * and an app-info strip. applyLayout then sets the card height from the same type, and renderAd
 * uses its result to choose between showAd and the immediate applyLayoutParams/addAdView path.
 * Media arrives through showImage or addContentView, which both stack a background image and mask
 * under the content in mediaContainer. destroy recycles the bitmap copy that showImage keeps in
 * cachedBitmap.
 */
package ads.nativead.view2;

import app.text.decode.StringDecoder;
import ad.adapter.base.AdContainer;
import ads.nativead.view.NativeAdBaseView;
import app.ui.toast.DensityUtils;
import app.util.LogUtils;
import image.loader.cache.ImageCache;
import view.AdActionTypes;
import view.NativeAdView;
import view.ViewHolder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;

public class NativeAdView4 extends NativeAdBaseView {
    public TextView titleView;
    public TextView descView;
    public TextView appNameView;
    public ImageView closeButton;
    public LinearLayout bottomLayout;
    public TextView detailAppNameView;
    public TextView privacyView;
    public TextView companyView;
    public TextView versionView;
    public TextView permissionView;
    public TextView introduceView;
    /**
     * Assigned only by inflateTemplateView, so it stays null for templates 9, 10 and 11.
     */
    public AspectRatioFrameLayout mediaContainer;
    public ViewGroup contentContainer;
    /**
     * Holds either the RGB_565 copy made in showImage or the bitmap handed to the image-load
     * callback; destroy recycles it and sets it to null.
     */
    public Bitmap cachedBitmap;
    /**
     * Card height in pixels, written by applyLayout after dp conversion.
     */
    public int viewHeight;
    /**
     * Copied from adInfo.getTemplateType() at the start of initViews, so initViews must run before
     * applyLayout reads it.
     */
    public int templateType;

    public NativeAdView4(Context context, NativeAdView adView) {
        super(context, adView);
        StringDecoder.decode(new byte[]{}, 16);
    }

    private void onIntroduceClick(View view) {
        nativeAd.handleAction(AdActionTypes.Click.Kind.INTRODUCE, view);
    }

    private void onPrivacyClick(View view) {
        nativeAd.handleAction(AdActionTypes.Click.Kind.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        nativeAd.handleAction(AdActionTypes.Click.Kind.PERMISSION, view);
    }

    @Override
    public boolean applyLayout() {
        boolean isOneLine = true;
        int viewHeight = 100;
        switch (templateType) {
            case 1:
                descView.setLines(2);
                viewHeight = 80;
                break;
            case 2:
                descView.setLines(2);
                break;
            case 3:
                descView.setLines(3);
                viewHeight = 120;
                break;
            case 4:
                descView.setLines(3);
                viewHeight = 150;
                break;
            case 9:
                viewHeight = 50;
                isOneLine = false;
                break;
            case 10:
                viewHeight = 80;
                isOneLine = false;
                break;
            case 11:
                viewHeight = 100;
                isOneLine = false;
                break;
            default:
                viewHeight = 50;
                appNameView.setLines(1);
                descView.setLines(1);
                break;

        }
        // The field keeps the pixel value so the layout params below and any later reader share
        // one height.
        this.viewHeight = DensityUtils.dpToPx(getContext(), viewHeight);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.viewHeight));

        // True for inflated templates and false for types 9, 10 and 11; renderAd branches on this.
        return isOneLine;
    }

    @Override
    public void renderAd(AdContainer showInfo) {
        // A card that already has a parent is not rendered again; a warning is logged and an error
        // reported through adInfo.trackError instead.
        if (getParent() != null) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 105) + this);
            adInfo.trackError(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 209), "", "");
            return;
        }
        // applyLayout runs before either branch, so the height and line counts are set before any
        // content is shown.
        if (applyLayout()) {
            showAd(showInfo);
        } else {
            // For the simple templates the card is marked ready and, when holderBuilder exists,
            // its built ViewHolder is applied before addAdView runs with getAdType() as the
            // content string.
            contentReady = true;
            if (holderBuilder != null) {
                applyLayoutParams(holderBuilder.build());
            }
            addAdView(showInfo, getAdType());
        }
    }

    @Override
    public void addAdView(AdContainer showInfo, String contentUrl) {
        super.addAdView(showInfo, contentUrl);
        // The simple templates never assign titleView, so they get no animation.
        if (titleView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator takes its property name from StringDecoder and runs the float values 1 →
        // 0.8 → 1 on titleView.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(titleView, StringDecoder.decode(new byte[]{}, 238), new float[]{1f, 0.8f, 1f});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(titleView, StringDecoder.decode(new byte[]{}, 212), new float[]{1f, 0.8f, 1f});
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The duration set on the AnimatorSet is applied to both children, so each cycle lasts
        // 1000 ms and repeats without end because of INFINITE.
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator);
        // Kept in the inherited currentAnimator field so the running animation stays reachable
        // after this method returns.
        currentAnimator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void initViews() {
        templateType = adInfo.getTemplateType();
        // The same template numbers that applyLayout treats as not one-line get the code-built
        // view here; all other numbers inflate the XML template.
        switch (templateType) {
            case 9:
            case 10:
            case 11:
                buildSimpleView();
                break;
            default:
                inflateTemplateView();
                initAppInfo();
                break;
        }
        // The card registers itself in the inherited viewList before listeners are attached.
        viewList.add(this);
        initListeners();
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 226);
    }

    public final void initListeners() {
        // Present in both layouts: found in the inflated template or created in buildSimpleView; a
        // tap destroys the card.
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NativeAdView4.this.destroy();
                }
            });
        }
        // swallow clicks on the card itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // attachTextView is only called when an inflated template set titleView.
        if (titleView != null) {
            attachTextView(titleView);
        }
    }

    public final void inflateTemplateView() {
        // Inflating with a null root means the root's XML layout params are ignored, so the
        // explicit MATCH_PARENT params on the next line decide its size.
        contentContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_ad_template, null);
        addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        appNameView = findViewById(R.id.native_app_name);
        descView = findViewById(R.id.native_desc);
        closeButton = findViewById(R.id.native_close_button);
        bottomLayout = findViewById(R.id.native_bottom_layout);
        mediaContainer = findViewById(R.id.native_media_container);

        View titleContainer = findViewById(R.id.native_title_container);
        // The builder records the media and body ids so the ViewHolder built later in renderAd can
        // locate those children inside contentContainer.
        holderBuilder = new ViewHolder.Builder(contentContainer);
        holderBuilder.setMediaId(R.id.native_media_container);
        holderBuilder.setBodyId(R.id.native_bottom_layout);

        // Fallback title from StringDecoder, kept only when nativeAd.getTitle() is empty.
        String title = StringDecoder.decode(new byte[]{}, 143);

        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            title = nativeAd.getTitle();
        }
        if (!TextUtils.isEmpty(nativeAd.getAppName())) {
            appNameView.setVisibility(View.VISIBLE);
            appNameView.setText(nativeAd.getAppName());
        } else {
            appNameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(nativeAd.getDescription())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(nativeAd.getDescription());
        } else {
            descView.setVisibility(View.GONE);
        }
        // This undoes the GONE set above for an empty app name, so the app-name view always ends
        // up visible, showing either the real name or fallback text.
        if (TextUtils.isEmpty(nativeAd.getAppName())) {
            appNameView.setVisibility(View.VISIBLE);
            appNameView.setText(StringDecoder.decode(new byte[]{}, 103));
        }

        ViewGroup.LayoutParams params = titleContainer.getLayoutParams();

        // Template 4 uses a separate full-width title view; the title id passed to holderBuilder
        // must match whichever view titleView points to.
        if (templateType == 4) {
            titleView = findViewById(R.id.native_title_full);
            holderBuilder.setTitleId(R.id.native_title_full);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            titleView = findViewById(R.id.native_title);
            holderBuilder.setTitleId(R.id.native_title);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
        titleContainer.setLayoutParams(params);

        String layoutStyle = adInfo.getLayoutStyle();
        // Only an exact match of the layout style string changes the close button's RelativeLayout
        // rules; an empty or null style leaves the XML placement unchanged.
        if (!TextUtils.isEmpty(layoutStyle) && StringDecoder.decode(new byte[]{}, 139).equals(layoutStyle)) {
            RelativeLayout.LayoutParams hotspotLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            hotspotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Builds the layout for templates 9, 10 and 11 in code, leaving the title, description,
     * bottom-layout and media fields unset.
     */
    public final void buildSimpleView() {
        contentContainer = new FrameLayout(getContext());
        addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        holderBuilder = new ViewHolder.Builder(contentContainer);
        holderBuilder.setMediaId(R.id.native_media_container);

        // 18 dp in pixels: the close icon's side length, and half of it is the logo wrapper's
        // margin.
        int size = DensityUtils.dpToPx(getContext(), 18.0F);
        if (nativeAd.getAdView() != null) {
            View logoView = nativeAd.getAdView();
            try {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the ad view is first detached from any earlier container; failures
                // here are printed and then ignored.
                if (logoView.getParent() != null)
                    ((ViewGroup) logoView.getParent()).removeView(logoView);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            FrameLayout layout = new FrameLayout(getContext());
            // The wrapper takes the media id registered with holderBuilder above so the ViewHolder
            // can find the ad view through it.
            layout.setId(R.id.native_media_container);

            int logoSize = DensityUtils.dpToPx(getContext(), 2.0F);
            FrameLayout.LayoutParams logoViewLayoutParams = new FrameLayout.LayoutParams(logoSize, logoSize);
            logoViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Both margins are size / 2, so the wrapper sits 9 dp in from the top-left corner,
            // sized by logoSize.
            logoViewLayoutParams.topMargin = logoViewLayoutParams.leftMargin = size / 2;
            layout.addView(logoView);
            contentContainer.addView(layout, (logoViewLayoutParams));
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams hotspotLayoutParams = new FrameLayout.LayoutParams(size, size);
        hotspotLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Added after the wrapper, so the FrameLayout draws the close icon on top of it at the
        // top-left corner.
        contentContainer.addView(closeButton, (hotspotLayoutParams));
    }

    public final void initAppInfo() {
        try {
            String appName = nativeAd.getAppName();
            // The app-info strip is shown only when an app name exists; otherwise it is not made
            // visible and only a warning is logged.
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout privacyLayout = findViewById(R.id.native_app_info_layout);
                detailAppNameView = findViewById(R.id.ad_app_name);
                companyView = findViewById(R.id.ad_company);
                versionView = findViewById(R.id.ad_app_version);
                privacyView = findViewById(R.id.ad_privacy);
                permissionView = findViewById(R.id.ad_permission);
                introduceView = findViewById(R.id.ad_introduce);
                privacyLayout.setVisibility(VISIBLE);
                String company = nativeAd.getCompany();
                String version = nativeAd.getVersion();
                detailAppNameView.setText(appName);
                companyView.setText(company);
                versionView.setText(version);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 39) + appName + StringDecoder.decode(new byte[]{}, 36) + company + StringDecoder.decode(new byte[]{}, 145) + version);
                privacyView.setText(StringDecoder.decode(new byte[]{}, 123));
                // The privacy, permission and introduce views each pass their own click kind to
                // nativeAd.handleAction through the private handlers above.
                privacyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPrivacyClick(view);
                    }
                });
                permissionView.setText(StringDecoder.decode(new byte[]{}, 204));
                permissionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPermissionClick(view);
                    }
                });
                introduceView.setText(StringDecoder.decode(new byte[]{}, 186));
                introduceView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onIntroduceClick(view);
                    }
                });
            } else {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 239));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 28) + e);
        }
    }

    @Override
    public void showImage(Bitmap adBitmap) {
        ImageView adView = new ImageView(getContext());
        adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setImageBitmap(adBitmap);
        adView.setId(R.id.native_image);
        int width = adBitmap.getWidth();
        int height = adBitmap.getHeight();

        // Width over height as a float; for example 1280×720 gives about 1.78. A zero height does
        // not throw under float division.
        float rate = (float) width / (float) height;
        mediaContainer.setAspectRatio(rate);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // The mutable RGB_565 copy is what this class owns and recycles in destroy, separate from
        // the bitmap passed in.
        cachedBitmap = adBitmap.copy(Bitmap.Config.RGB_565, true);
        // The background image and mask go into mediaContainer first, so adView, added next, is
        // drawn above them.
        setMediaBackground(mediaContainer, cachedBitmap);
        mediaContainer.addView(adView, layoutParams);
        int childCount = mediaContainer.getChildCount();
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 87) + childCount);
        // The bottom layout becomes visible only after media is placed; showBottomLayout skips a
        // null layout.
        showBottomLayout(bottomLayout);
    }

    @Override
    public void addContentView(View videoView) {
        // Fixed 1.6 ratio in the same width-over-height form showImage uses, since a video view
        // gives no bitmap size to measure.
        mediaContainer.setAspectRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 4.0F);
        layoutParams.gravity = Gravity.CENTER;
        // The background comes from nativeAd.getMediaBitmap(); a null value falls through to the
        // title-URL or plain-colour branches of setMediaBackground.
        setMediaBackground(mediaContainer, nativeAd.getMediaBitmap());
        mediaContainer.addView(videoView, (layoutParams));
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 187));
        showBottomLayout(bottomLayout);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The isRecycled check and the reset to null make a second destroy call skip the recycle.
        if (this.cachedBitmap != null && !cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    private void showBottomLayout(View layout) {
        if (layout != null) {
            layout.setVisibility(VISIBLE);
        }
    }

    /**
     * Chooses between three cases: draw the given bitmap, load an image from the string getTitle()
     * returns, or set a plain background colour. In the first two cases a FIT_XY mask image is
     * stacked over the picture.
     */
    public final void setMediaBackground(AspectRatioFrameLayout contentContainer, Bitmap contentBitmap) {
        if (contentBitmap != null) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 48));
            contentBitmap.getWidth();
            contentBitmap.getHeight();
            ImageView imageView = createImageView(getContext(), contentBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            contentContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView backImageView = new ImageView(getContext());
            backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backImageView.setImageResource(R.drawable.native_media_mask);
            contentContainer.addView(backImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // With no bitmap, the value from getTitle() is used as the URL passed to loadImage.
            String contentUrl = getTitle();
            if (!TextUtils.isEmpty(contentUrl)) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 122));
                // A placeholder view and mask are added right away; the callback fills the
                // placeholder once loading finishes.
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                contentContainer.addView(imageView, layoutParams);

                ImageView backImageView = new ImageView(getContext());
                backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                backImageView.setImageResource(R.drawable.native_media_mask);
                contentContainer.addView(backImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(contentUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // A null adInfo makes both callbacks return after logging, before they
                        // touch any view.
                        if (adInfo == null) {
                            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 169));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 148));
                            // A null bitmap or a load error sets a colour parsed from a
                            // StringDecoder string; Color.parseColor throws
                            // IllegalArgumentException if that text is not a colour it recognises.
                            contentContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 139)));
                            return;
                        }
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 38));
                        // The loaded bitmap replaces cachedBitmap, so destroy later recycles this
                        // bitmap too.
                        cachedBitmap = bitmap;
                        imageView.setImageBitmap(cachedBitmap);
                    }

                    @Override
                    public void onError(String url, String failedReason) {
                        if (adInfo == null) {
                            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 78));
                            return;
                        }
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 32) + failedReason);

                        contentContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 13)));
                    }
                });
            } else {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 255));
                contentContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 206)));
            }
        }
        // Logged in all three cases; with a URL it runs before the asynchronous load has finished.
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 110));
    }

}
