package ads.nativead.view2;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ads.nativead.view.NativeAdBaseView;
import app.ad.config.RewardConfigReader;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.toast.DensityUtils;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.StatusBarUtil;
import com.dorvalia.AspectRatioFrameLayout;
import com.widget.ColorButtonLayout;
import com.zf.wkcsf.vivo.R;
import image.loader.cache.ImageCache;
import view.AdActionTypes;
import view.NativeAdView;
import view.ViewHolder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Random;

public class SplashAdView extends NativeAdBaseView {

    public int layoutResId;
    public LinearLayout infoLayout;
    public int templateType;
    public int screenWidth, screenHeight, orientation;
    public int preDrawCount;
    public TextView titleText;
    public ActionResolver actionResolver;
    public AspectRatioFrameLayout mediaContainer;
    public TextView summaryText;
    public int adTopMargin;
    public TextView appNameText, companyText, versionText, privacyText, permissionText, introduceText;
    public TextView subtitleText;
    public View animatedView;
    public FrameLayout overlayContainer;
    public View closeButton;   // 关闭按钮
    public View rootView;
    public Bitmap cachedBitmap;

    public SplashAdView(@NonNull Context context, @NonNull NativeAdView adView) {
        super(context, adView);
    }

    public final void adjustTopLayout(AspectRatioFrameLayout parentView) {
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        RelativeLayout topLayout;
        LinearLayout.LayoutParams linearLp;
        int buttonHeight = DensityUtils.dpToPx(getContext(), 44);
        adLayoutParams.topMargin = buttonHeight + adLayoutParams.topMargin;
        parentView.setLayoutParams(adLayoutParams);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
        linearLp = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        linearLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLp.weight = 0.0f;
        topLayout.setLayoutParams(linearLp);
        RelativeLayout m3vLayout = (RelativeLayout) rootView.findViewById(R.id.m3v);
        LinearLayout.LayoutParams m3vLp = (LinearLayout.LayoutParams) m3vLayout.getLayoutParams();
        m3vLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        m3vLayout.setLayoutParams(m3vLp);
    }

    public final void bindAdText() {
        String appName, company, version;
        try {
            appName = nativeAd.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout qjw = (RelativeLayout) rootView.findViewById(R.id.qjw);
                this.appNameText = (TextView) rootView.findViewById(R.id.ad_app_name);
                this.companyText = (TextView) rootView.findViewById(R.id.ad_company);
                this.versionText = (TextView) rootView.findViewById(R.id.ad_app_version);
                this.privacyText = (TextView) rootView.findViewById(R.id.ad_privacy);
                this.permissionText = (TextView) rootView.findViewById(R.id.ad_permission);
                this.introduceText = (TextView) rootView.findViewById(R.id.ad_introduce);
                qjw.setVisibility(View.VISIBLE);
                company = nativeAd.getCompany();
                version = nativeAd.getVersion();
                appNameText.setText(appName);
                companyText.setText(company);
                versionText.setText(version);
                LogUtils.logDebug(
                        StringDecoder2.decode(new byte[]{}, 53),
                        StringDecoder.decode(new byte[]{}, 138)
                                + appName + StringDecoder2.decode(new byte[]{}, 12)
                                + company
                                + StringDecoder2.decode(new byte[]{}, 254)
                                + version
                );
                privacyText.setText(StringDecoder.decode(new byte[]{}, 22));
                privacyText.setOnClickListener(v -> onPrivacyClick(v));
                permissionText.setText(StringDecoder.decode(new byte[]{}, 119));
                permissionText.setOnClickListener(v -> onPermissionClick(v));
                introduceText.setText(
                        StringDecoder2.decode(new byte[]{}, 0)
                );
                introduceText.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 59));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 227) + throwable);
        }

    }

    @Override
    public void addAdView(AdContainer adContainer, String parentId) {
        super.addAdView(adContainer, parentId);
        {
            int timeout = getTimeout(adInfo);

            if (timeout > 0) {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (overlayContainer != null) {
                                    overlayContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        },
                        timeout);
            } else {
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.VISIBLE);
                }
            }

            if (templateType == 15) {
                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(rootView.findViewById(R.id.oj0), StringDecoder.decode(new byte[]{}, 140),
                                screenHeight, 0)
                                .setDuration(500); // 动画时长，单位ms
                currentAnimator = animator;
                animator.start();

            } else {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(subtitleText, StringDecoder2.decode(new byte[]{}, 129), 1, 0.8f, 1);
                ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(subtitleText, StringDecoder2.decode(new byte[]{}, 186), 1, 0.8f, 1);
                firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                // 设置动画时长
                animatorSet.setDuration(1000);
                animatorSet.play(firstAnimator).with(secondAnimator);
                currentAnimator= animatorSet;
                animatorSet.start();
            }
        }
    }

    public final void addBackground(AspectRatioFrameLayout parent, Bitmap bitmap) {
        if (bitmap != null) {
            float width = bitmap.getWidth(), height = bitmap.getHeight();
            if (orientation == 1) {
                if (templateType >= 9 && templateType <= 17) {
                    parent.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.uq_);
                    parent.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    if (width / height < 1.6666666F || width < 150.0F
                            || height < 150.0F) {
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 85) + 1.6666666F);
                        parent.setAspectRatio(1.6666666F);
                        ImageView backgroundView = createImageView(getContext(), bitmap);
                        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        parent.addView(backgroundView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        ImageView maskView = new ImageView(getContext());
                        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                        maskView.setImageResource(R.drawable.uq_);
                        parent.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                parent.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.uq_);
                parent.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                parent.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.uq_);
                parent.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 74));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 88),
                                    StringDecoder.decode(new byte[]{}, 115));
                            parent.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 203)));
                            return;
                        }
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 135),
                                StringDecoder2.decode(new byte[]{}, 188));
                        nativeAd.setCachedBitmap(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 250));
                            return;
                        }
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 19),
                                StringDecoder2.decode(new byte[]{}, 59) + error);
                        parent.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 164)));
                    }
                });
            } else {
                parent.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 132)));
            }

        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 144));
    }

    @Override
    public boolean applyLayout() {
        if (!TextUtils.isEmpty(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 108)))) {
            adTopMargin = Integer.parseInt(adInfo.getParam(StringDecoder.decode(new byte[]{}, 42)));
        }
        FrameLayout.LayoutParams containerLp;
        if (!adInfo.getAdPlatform().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 235)) &&
                !adInfo.getAdPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 180))) {
            containerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            containerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        containerLp.gravity = Gravity.CENTER;
        if (getChildCount() == 1 && adTopMargin > 0) {
            FrameLayout.LayoutParams mediaLp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            mediaLp.gravity = Gravity.CENTER_HORIZONTAL;
            mediaLp.topMargin = adTopMargin;
        }
        setLayoutParams(containerLp);
        return true;
    }

    @Override
    public void initViews() {
        inflateLayout();
        holderBuilder = new ViewHolder.Builder(rootView)
                .setTitleId(R.id.s6q)
                .setBodyId(R.id.til)
                .setAdvertiserId(R.id.nyz)
                .setPriceId(R.id.title_text)
                .setIconId(R.id.f5a);
        this.titleText = (TextView) rootView.findViewById(R.id.title_text);
        closeButton = rootView.findViewById(R.id.agc);
        this.overlayContainer = (FrameLayout) rootView.findViewById(R.id.nnm);
        mediaContainer = (AspectRatioFrameLayout) rootView.findViewById(R.id.s6q);
        summaryText = (TextView) rootView.findViewById(R.id.f5a);
        subtitleText = (TextView) rootView.findViewById(R.id.nyz);
        bindAdText();
        if (this.subtitleText == null) {
            ColorButtonLayout buttonLayout = (ColorButtonLayout) rootView.findViewById(R.id.xzm);
            this.subtitleText = buttonLayout.getTextView();
            subtitleText.setId(R.id.nyz);
            buttonLayout.setPrimaryColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 190)));
            buttonLayout.setSecondaryColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 28)));
        }
        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setId(R.id.til);
        View maskView = rootView.findViewById(R.id.yw7);
        animatedView = rootView.findViewById(R.id.oj0);
        viewList.add(animatedView);
        viewList.add(mediaContainer);
        if (maskView != null) {
            if (templateType == 10 || templateType == 12 || templateType == 14) {
                maskView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                lp.topMargin = 0;
                animatedView.setLayoutParams(lp);
            } else {
                viewList.add(maskView);
            }
        }
        String imageUrl;
        ImageView mediaView;
        if (templateType == 15) {
            imageUrl = nativeAd.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                mediaView = (ImageView) rootView.findViewById(R.id.iy0);
                mediaView.setVisibility(View.VISIBLE);
                holderBuilder.setMediaId(R.id.iy0);
                ImageCache.getShared().fetchImage(getContext(), imageUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (mediaView != null) {
                            cachedBitmap = bitmap;
                            mediaView.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                    }
                });
            }
        }
        String subtitle;
        if (!TextUtils.isEmpty(nativeAd.getDescription())) {
            subtitle = nativeAd.getDescription();
        } else {
            subtitle = "";
        }
        String title;
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            title = nativeAd.getTitle();
        } else {
            title = StringDecoder2.decode(new byte[]{}, 56);
        }
        String price;
        if (!TextUtils.isEmpty(nativeAd.shutdown())) {
            price = nativeAd.shutdown();
        } else {
            price = StringDecoder2.decode(new byte[]{}, 161);
        }
        if (titleText != null) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            holderBuilder.setPriceId(R.id.title_text);
        }
        if (!TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(title)) {
            String description;
            if (templateType == 3 || templateType == 6) {
                description = title + StringDecoder2.decode(new byte[]{}, 167) + subtitle;
            } else if (!TextUtils.isEmpty(subtitle)) {
                description = subtitle;
            } else {
                description = title;
            }
            if (summaryText != null) {
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(description);
                holderBuilder.setIconId(R.id.f5a);
            }
        }
        if (subtitleText != null) {
            viewList.add(subtitleText);
            subtitleText.setText(price);
            holderBuilder.setAdvertiserId(subtitleText.getId());
        }

        setupTracking();
        adjustCloseButton();
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setupLayoutForScreen(mediaContainer, mediaLp);
        if (templateType == 15) {
            mediaLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaLp.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            mediaLp.gravity = Gravity.CENTER;
            if (orientation == 1) {
                try {
                    String slotName = adInfo.getSlotName().toLowerCase();
                    if (TextUtils.equals(slotName, StringDecoder.decode(new byte[]{}, 82)) || TextUtils.equals(slotName, StringDecoder2.decode(new byte[]{}, 245)) ||
                            TextUtils.equals(slotName, StringDecoder2.decode(new byte[]{}, 31)) || TextUtils.equals(slotName, StringDecoder.decode(new byte[]{}, 103))) {
                        mediaLp.rightMargin = mediaLp.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
                    }
                } catch (Exception e) {
                }
            }
        }
        addView(rootView, mediaLp);

        {
            int timeout = getTimeout(adInfo);

            if (timeout > 0) {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (overlayContainer != null) {
                                    overlayContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        },
                        timeout);
            } else {
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.VISIBLE);
                }
            }

            if (templateType == 15) {
                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(rootView.findViewById(R.id.oj0), StringDecoder2.decode(new byte[]{}, 13),
                                screenHeight, 0)
                                .setDuration(500); // 动画时长，单位ms
                currentAnimator = animator;
                animator.start();

            } else {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(subtitleText, StringDecoder2.decode(new byte[]{}, 240), 1, 0.8f, 1);
                ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(subtitleText, StringDecoder2.decode(new byte[]{}, 229), 1, 0.8f, 1);
                firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                // 设置动画时长
                animatorSet.setDuration(1000);
                animatorSet.play(firstAnimator).with(secondAnimator);
                currentAnimator = animatorSet;
                animatorSet.start();
            }
        }
    }

    public final void inflateLayout() {
        templateType = adInfo.getTemplateType();
        switch (templateType) {
            case 1:
                layoutResId = R.layout.v0e;
                break;
            case 2:
                layoutResId = R.layout.jag;
                break;
            case 8:
                layoutResId = R.layout.nji;
                break;
            case 3:
            case 32:
                layoutResId = R.layout.p3s;
                break;
            case 4:
                layoutResId = R.layout.vd4;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.ra7;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.eej;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.kb5;
                break;
            case 15:
                layoutResId = R.layout.pxo;
                break;
            case 5:
                layoutResId = R.layout.wh0;
                break;
            case 6:
                layoutResId = R.layout.hz9;
                break;
            case 7:
                layoutResId = R.layout.d59;
                break;
            default:
                switch (templateType) {
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23: {
                        layoutResId = R.layout.p3s;
                        break;
                    }
                    case 24:
                    case 25:
                    case 26: {
                        layoutResId = R.layout.eej;
                        break;
                    }
                    default: {
                        // 错误处理
                        adInfo.reportError(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 80));
                        templateType = 3;
                        layoutResId = R.layout.p3s;
                        break;
                    }
                }
                break;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (!adInfo.getAdPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 121)) && !adInfo.getAdPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 80))) {
            setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 84)));
        }
    }

    public AspectRatioFrameLayout getMediaContainer() {
        return mediaContainer;
    }

    public ViewHolder.Builder getHolderBuilder() {
        // 如果 holderBuilder 为 null，则初始化它
        if (holderBuilder == null) {
            holderBuilder = new ViewHolder.Builder(rootView)
                    .setTitleId(R.id.s6q)
                    .setBodyId(R.id.til)
                    .setAdvertiserId(R.id.nyz)
                    .setPriceId(R.id.title_text)
                    .setIconId(R.id.f5a);
        }
        return holderBuilder;
    }

    public List<View> getAddedViews() {
        return viewList;
    }

    public TextView getSubtitleText() {
        return this.subtitleText;
    }

    public void setActionResolver(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 197);
    }

    @Override
    public void addContentView(View content) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.setAspectRatio(1.6f);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 103) + 1.6f);
        addBackground(mediaContainer, nativeAd.getCachedBitmap());
        mediaContainer.addView(content, layoutParams);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(infoLayout, infoParams);
        addAdInfoViews(infoLayout);
        if (templateType == 15) {
            adjustTopLayout(mediaContainer);
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void showImage(Bitmap adBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(adBitmap);
        imageView.setId(R.id.y1z);
        int bitmapWidth = adBitmap.getWidth(), bitmapHeight = adBitmap.getHeight();
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageLp.gravity = Gravity.CENTER;

        if (bitmapWidth == bitmapHeight && (bitmapWidth < 150.0F || bitmapHeight < 150.0F)) {
            imageLp.width = bitmapWidth;
            imageLp.height = bitmapHeight;
        }

        if (templateType >= 9 && templateType <= 17) {
            if (templateType == 15) {
                int padding = DensityUtils.dpToPx(getContext(), 4);
                int horizontalPadding = DensityUtils.dpToPx(getContext(), 2);
                imageView.setPadding(horizontalPadding, padding, horizontalPadding, padding);
                imageView.setBackgroundResource(R.drawable.ukx);
            }
        } else {
            float aspectRatio = (float) bitmapWidth / (float) bitmapHeight;
            if (aspectRatio == 0) {
                mediaContainer.setAspectRatio(1.6f);
            } else {
                mediaContainer.setAspectRatio(aspectRatio);
            }
        }

        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 199) + templateType + StringDecoder2.decode(new byte[]{}, 245) + mediaContainer.getAspectRatio());

        if (templateType != 15) {
            Bitmap bgBmap = adBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
            nativeAd.setCachedBitmap(bgBmap);
            addBackground(mediaContainer, bgBmap);
        }
        mediaContainer.addView(imageView, imageLp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(infoLayout, layoutParams);
        addAdInfoViews(infoLayout);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
    }

    public final void setupTracking() {
        int intValue = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 93), 0);
        int max = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 56), 0);
        int threshold;
        if (intValue <= max) {
            int nextCount = intValue + 1;
            threshold = 0;
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 123), 0);
            intValue = nextCount;
        } else {
            int nextCount = intValue + 1;
            int rate = RewardConfigReader.getRewardCount();
            threshold = (nextCount * rate) - (max * 100);
            intValue = nextCount;
        }
        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 221), intValue);
        // 按概率决定关闭按钮直接关闭广告，还是作为可点击视图
        int nextInt = new Random().nextInt(100);
        boolean directClose = nextInt >= threshold;
        LogUtils.logWarn(
                StringDecoder.decode(new byte[]{}, 68),
                StringDecoder2.decode(new byte[]{}, 197) + intValue + StringDecoder.decode(new byte[]{}, 40) + max + StringDecoder.decode(new byte[]{}, 82) + threshold + StringDecoder.decode(new byte[]{}, 64) + nextInt + StringDecoder2.decode(new byte[]{}, 82));
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 195) + RewardConfigReader.getRewardCount() + StringDecoder2.decode(new byte[]{}, 222) + directClose + StringDecoder2.decode(new byte[]{}, 42));
        if (!directClose) {
            viewList.add(closeButton);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionResolver != null) {
                        if (actionResolver.resolveAction(adInfo) == 1) {
                            onStateChanged(0);
                        } else {
                            onAdClosed();
                        }
                    } else {
                        onAdClosed();
                    }
                }
            });
        }
        attachTextView(subtitleText);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            int clickCount = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 35), 0) + 1;
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 65), clickCount);
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 35) + clickCount);
            if (templateType == 19 || templateType == 20 || templateType == 21) {
                int adjustedSize = DensityUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                lp.width = adjustedSize;
                lp.height = adjustedSize;
                closeButton.setLayoutParams(lp);
                LogUtils.logInfo(
                        StringDecoder.decode(new byte[]{}, 246),
                        StringDecoder2.decode(new byte[]{}, 32)
                );
            }
        } catch (Exception ignored) {
        }
    }

    public final void adjustCloseButton() {
        int closeButtonSize = 0;
        if (templateType == 19) {
            closeButtonSize = DensityUtils.dpToPx(getContext(), 11);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 110));
        } else if (templateType == 20 || templateType == 23) {
            closeButtonSize = DensityUtils.dpToPx(getContext(), 15);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 74));
        } else if (templateType == 21) {
            closeButtonSize = DensityUtils.dpToPx(getContext(), 20);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 185));
        } else if (templateType == 22) {
            closeButtonSize = DensityUtils.dpToPx(getContext(), 10);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 56));
        } else if (templateType == 32) {
            closeButtonSize = DensityUtils.dpToPx(getContext(), 32);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 96));
        } else {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 231));
        }

        if (closeButtonSize > 0) {
            try {
                ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                lp.width = closeButtonSize;
                lp.height = closeButtonSize;
                closeButton.setLayoutParams(lp);

                String slotName = adInfo.getSlotName().toLowerCase();

                if (!TextUtils.isEmpty(slotName) && StringDecoder.decode(new byte[]{}, 112).equals(slotName) && overlayContainer != null) {
                    LinearLayout.LayoutParams overlayLp =
                            ((LinearLayout.LayoutParams) overlayContainer.getLayoutParams());
                    overlayLp.gravity = Gravity.RIGHT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (overlayContainer != null) {
            overlayContainer.setVisibility(View.INVISIBLE);
        }
    }

    public final void setupLayoutForScreen(AspectRatioFrameLayout container, FrameLayout.LayoutParams layoutParams) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 16));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (screenWidth > screenHeight) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 110));
            orientation = 0;
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(lp);
        } else {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 90));
            orientation = 1;
        }
        container.setMode(orientation);
        if (orientation == 0) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 29));
            preDrawCount = 0;
            if (templateType == 2 || templateType == 5) {
                View centralView = rootView.findViewById(R.id.bfc);
                if (centralView != null) {
                    ViewGroup.LayoutParams centralLp = centralView.getLayoutParams();
                    centralLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    centralView.setLayoutParams(centralLp);
                }
            }
            container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    if (preDrawCount > 1) {
                        container.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams animatedLp = animatedView.getLayoutParams();
                    if (animatedLp != null) {
                        int animatedWidth = animatedView.getPaddingLeft() + animatedView.getPaddingRight();
                        int animatedWidthTotal;
                        if (templateType >= 9 && templateType <= 17) {
                            animatedWidthTotal = container.getWidth() + animatedWidth + (DensityUtils.dpToPx(getContext(), 10) * 2);
                        } else {
                            animatedWidthTotal = container.getWidth() + animatedWidth;
                        }
                        int maxWidth = rootView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams parentLp = container.getLayoutParams();
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 234) + animatedWidthTotal + StringDecoder.decode(new byte[]{}, 164) + container.getHeight() + StringDecoder2.decode(new byte[]{}, 193) + container.getAspectRatio());
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 24) + animatedWidthTotal + StringDecoder.decode(new byte[]{}, 175) + maxWidth);
                        if (animatedWidthTotal < maxWidth) {
                            if (templateType >= 9 && templateType <= 17) {
                                parentLp.width = (maxWidth - animatedWidth) - (DensityUtils.dpToPx(getContext(), 10) * 2);
                            } else {
                                parentLp.width = maxWidth - animatedWidth;
                            }
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 144) + (parentLp.width));
                            container.setAspectRatio(((float) parentLp.width) / ((float) container.getHeight()));
                            container.setLayoutParams(parentLp);
                            animatedWidthTotal = maxWidth;
                        } else {
                            float w2h = ((float) container.getWidth()) / ((float) container.getHeight());
                            if (container.getAspectRatio() != 0.0F && (w2h > container.getAspectRatio() + 1.0f || w2h < container.getAspectRatio() - 1.0f)) {
                                Log.d(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 231) + container.getAspectRatio());
                                parentLp.width = (int) (((float) container.getHeight()) * container.getAspectRatio());
                                container.setAspectRatio(0.0F);
                                container.setLayoutParams(parentLp);
                                if (templateType < 9 || templateType > 17) {
                                    animatedWidthTotal = parentLp.width + animatedWidth;
                                } else {
                                    animatedWidthTotal = ((parentLp.width + animatedWidth) + (DensityUtils.dpToPx(getContext(), 10) * 2));
                                }
                            } else if (container.getAspectRatio() == 0.0) {
                                Log.d(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 109) + container.getAspectRatio());
                                parentLp.width = (int) (container.getHeight() * 1.6);
                                container.setAspectRatio(1.6F);
                                container.setLayoutParams(parentLp);
                                Log.d(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 171) + (parentLp.width) + StringDecoder.decode(new byte[]{}, 225) + (parentLp.height));
                                if (templateType < 9 || templateType > 17) {
                                    animatedWidthTotal = parentLp.width + animatedWidth + 0;
                                } else {
                                    animatedWidthTotal = ((parentLp.width + animatedWidth + 0) + (DensityUtils.dpToPx(getContext(), 10) * 2));
                                }
                            } else if (container.getAspectRatio() == 0.0) {
                                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 46) + container.getAspectRatio());
                                parentLp.width = (int) (container.getHeight() * 1.6);
                                container.setAspectRatio(1.6F);
                                container.setLayoutParams(parentLp);
                                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 160) + (parentLp.width) + StringDecoder2.decode(new byte[]{}, 9) + (parentLp.height));
                                if (templateType < 9 || templateType > 17) {
                                    animatedWidthTotal = parentLp.width + animatedWidth + 0;
                                } else {
                                    animatedWidthTotal = ((parentLp.width + animatedWidth + 0) + (DensityUtils.dpToPx(getContext(), 10) * 2));
                                }
                            } else if (container.getAspectRatio() == 0.0) {
                                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 203) + container.getAspectRatio());
                                parentLp.width = (int) (container.getHeight() * 1.6);
                                container.setAspectRatio(1.6F);
                                container.setLayoutParams(parentLp);
                                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 232) + (parentLp.width) + StringDecoder2.decode(new byte[]{}, 242) + (parentLp.height));
                                if (templateType < 9 || templateType > 17) {
                                    animatedWidthTotal = parentLp.width + animatedWidth + 0;
                                } else {
                                    animatedWidthTotal = ((parentLp.width + animatedWidth + 0) + (DensityUtils.dpToPx(getContext(), 10) * 2));
                                }
                            }
                        }
                        animatedLp.width = animatedWidthTotal;
                        animatedLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        animatedView.setLayoutParams(animatedLp);
                    }
                    preDrawCount++;
                    return false;
                }
            });
        }
    }

    private void onPermissionClick(View view) {
        nativeAd.handleAction(AdActionTypes.Click.Kind.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        nativeAd.handleAction(AdActionTypes.Click.Kind.PRIVACY, view);
    }

    private void onIntroduceClick(View view) {
        nativeAd.handleAction(AdActionTypes.Click.Kind.INTRODUCE, view);
    }

    public interface ActionResolver {
        int resolveAction(AdRequest adInfo);
    }
}
