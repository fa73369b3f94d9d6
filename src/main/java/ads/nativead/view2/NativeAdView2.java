/*
 * Builds and sizes a native ad view on top of NativeAdBaseView, choosing one of seven layouts from
 * the ad's template type. initViews must run first: it picks the layout, reads the screen size,
 * inflates the root view, fills the title, description and button text, registers views with a
 * ViewHolder builder, and adds the root view with the close button hidden. applyLayout then reads
 * the width and offsets from the ad's parameters, clamps them to the screen, sizes text and the
 * button for each template, and writes the final box back. addContentView and showImage fill the
 * media container with a background image, a border overlay and content, and addAdView reveals the
 * close button, possibly after a delay.
 */
package ads.nativead.view2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import image.loader.cache.ImageCache;
import app.util.LogUtils;
import app.ui.toast.DensityUtils;
import ad.adapter.base.AdContainer;
import view.AdActionTypes;
import view.NativeAdView;
import view.ViewHolder;
import ads.nativead.view.NativeAdBaseView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;

/**
 * Holds the inflated template views, the screen size and the computed ad box; initViews and
 * applyLayout fill these public fields, and later calls read them back.
 */
public class NativeAdView2 extends NativeAdBaseView {

    // 布局资源ID
    public int layoutResId;
    // 广告内容区域
    public AspectRatioFrameLayout mediaContainer;

    /**
     * Looked up from R.id.agc; initViews hides it, addAdView shows it, and a click on it calls
     * onAdClosed.
     */
    public ImageView closeButton;
    public ImageView iconView;
    /**
     * These may be null when the chosen layout lacks the id; initViews and the default and
     * template 3 sizing check for that, but the template 4 to 6 sizing uses ctaText and descText
     * directly.
     */
    public TextView descText;
    public TextView ctaText;
    public TextView titleText;
    /**
     * Found by R.id.til and passed to addAdInfoViews after the media content is added.
     */
    public LinearLayout infoLayout;

    // 广告位图
    public Bitmap adBitmap;

    /**
     * Set only by bindInfo when the ad has a non-empty app name; otherwise they stay null.
     */
    public TextView appNameText, companyText, appVersionText, privacyText, permissionText, introduceText;

    // 屏幕尺寸和广告位置
    public int screenWidth;
    /**
     * Pixel size of the default display, read in initViews; applyLayout clamps against it, so
     * initViews must run before applyLayout.
     */
    public int screenHeight;
    /**
     * The margins of the ad box inside its parent, read from the ad parameters, possibly
     * recomputed, then written back.
     */
    public int leftOffset;
    public int topOffset;
    /**
     * Size of the ad box in pixels; height starts equal to width, so the box is square unless a
     * template changes it.
     */
    public int adWidth;
    public int adHeight;

    // 模板ID和根视图
    public int templateType;
    /**
     * The template inflated with no parent, added to this view at the end of initViews.
     */
    public ViewGroup rootView;
    /**
     * The only place shown that sets this is applyLayout, which sets it to false when the top
     * offset lies below the screen.
     */
    public boolean ready;
    /**
     * Set by the icon image callback in initViews.
     */
    public Bitmap iconBitmap;

    /**
     * Passes the context and listener to the base view; the views themselves are built in
     * initViews.
     */
    public NativeAdView2(@NonNull Context context, @NonNull NativeAdView listener) {
        super(context, listener);
    }

    @Override
    public void addAdView(AdContainer adResult, String errorMsg) {
        // The base class adds the ad first; getTimeout then gives the delay in ms, e.g. 3000 shows
        // the close button three seconds later, and zero or less shows it at once.
        super.addAdView(adResult, errorMsg);
        int delay = getTimeout(adInfo);
        if (delay > 0) {
            // A Handler made with no arguments uses the calling thread's Looper, so this must run
            // on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true once the box is sized and stored; any exception, such as Integer.parseInt
     * getting a missing or non-numeric parameter, goes to the catch, which reports an error and
     * returns false.
     */
    @Override
    public boolean applyLayout() {
        try {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 98) + adInfo.getPlacementId());

            // Width, left and top come as strings from the ad parameters; a null or bad value
            // throws NumberFormatException.
            adWidth = Integer.parseInt(adInfo.getParam(StringDecoder.decode(new byte[]{}, 57)));
            leftOffset = Integer.parseInt(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 139)));
            topOffset = Integer.parseInt(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 75)));

            // Example: screenHeight 2000, topOffset 2100 fails at once; topOffset 1500 with
            // adWidth 800 gives 2300 > 2000, so adWidth becomes 500 and leftOffset becomes (1080 -
            // 500) / 2 = 290, centring it across a 1080 px screen.
            if (topOffset > screenHeight) {
                adInfo.showError(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 95), "", "");
                ready = false;
                return false;
            } else if (adWidth + topOffset > screenHeight) {
                adWidth = screenHeight - topOffset;
                leftOffset = (screenWidth - adWidth) / 2;
            }

            // The box is square here, which is why the clamp above compares width plus top against
            // the screen height.
            adHeight = adWidth;
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            frameParams.topMargin = topOffset;
            frameParams.leftMargin = leftOffset;

            // Templates 4, 5 and 6 size the button from its existing layout params; the other
            // templates use the switch below.
            if (templateType > 3 && templateType < 7) {
                ViewGroup.LayoutParams ctaLayoutParams = ctaText.getLayoutParams();
                int ctaWidth = ctaLayoutParams.width;
                int ctaHeight = ctaLayoutParams.height;

                if (templateType == 4) {
                    // Example: adWidth 700 gives ctaWidth 2100 / 7 = 300 and ctaHeight 1200 / 9 =
                    // 133 after integer division.
                    ctaWidth = adWidth * 3 / 7;
                    ctaHeight = ctaWidth * 4 / 9;
                } else if (templateType == 5) {
                    // Template 5 keeps the layout's button width and uses one sixth of the box
                    // height, e.g. 600 gives 100.
                    ctaHeight = adHeight / 6;
                } else if (templateType == 6) {
                    try {
                        // The cast only works if the media container sits in a RelativeLayout; a
                        // ClassCastException or null params is caught here, so the button sizing
                        // below still runs.
                        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                        adLayoutParams.topMargin = adHeight / 20;
                        mediaContainer.setLayoutParams(adLayoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ctaWidth = adWidth * 3 / 7;
                    ctaHeight = ctaWidth * 4 / 9;
                }

                // The height can only shrink toward the computed value and never grows, while the
                // width is always replaced.
                if (ctaLayoutParams.height > ctaHeight) {
                    ctaLayoutParams.height = ctaHeight;
                }
                ctaLayoutParams.width = ctaWidth;

                // The text size comes from two fifths of the final button height (integer
                // division, e.g. 133 * 2 / 5 = 53) passed through DensityUtils.toPx;
                // setTextSize(float) takes sp.
                float ctaTextSize = DensityUtils.toPx(getContext(), ctaLayoutParams.height * 2 / 5);
                // 按钮文字大小不超过 18
                ctaText.setTextSize(ctaTextSize > 18 ? 18 : ctaTextSize);
                ctaText.setLayoutParams(ctaLayoutParams);
                // The description gets the uncapped size, so it can be larger than the button
                // text.
                descText.setTextSize(ctaTextSize);

                // 标题字号比描述大 5
                TextView title = rootView.findViewById(R.id.title_text);
                // The title is looked up again by id and may be absent from these layouts.
                if (title != null) {
                    title.setTextSize(ctaTextSize + 5);
                }
            } else {
                switch (templateType) {
                    case 1:
                        // Template 1 fills the parent with zero margins, and the fields are reset
                        // to match, so the values written back are the full screen size and 0, 0.
                        frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        frameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        frameParams.topMargin = 0;
                        frameParams.leftMargin = 0;
                        adWidth = screenWidth;
                        adHeight = screenHeight;
                        leftOffset = 0;
                        topOffset = 0;
                        // 16:9 is passed to the media container's setAspectRatio.
                        mediaContainer.setAspectRatio(16f / 9f);
                        break;

                    case 2:
                        // Template 2 keeps the square box computed above.
                        break;

                    case 3:
                        // frameParams.width still equals adWidth here, so the height is three
                        // quarters of it, e.g. 720 gives 540.
                        adHeight = frameParams.width * 3 / 4;
                        frameParams.height = adHeight;

                        if (titleText != null) {
                            // Raw pixel sizes scale against a 720 px reference: width 720 gives a
                            // 40 px title and a 33 px description, and width 360 gives 20 and 16.
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * adWidth / 720);
                        }
                        if (descText != null) {
                            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * adWidth / 720);
                        }
                        // 立即下载按钮
                        if (ctaText != null) {
                            ViewGroup.LayoutParams ctaLayoutParams = ctaText.getLayoutParams();
                            // The button is half the box width, and its height is 110/598 of the
                            // width, e.g. 598 gives 299 x 110 and 720 gives 360 x 132.
                            ctaLayoutParams.width = adWidth / 2;
                            // H：高度=图片宽*h/w  例：W.h=720*110；
                            ctaLayoutParams.height = 110 * adWidth / 598;
                            // The font is the converted button height times 0.4, computed in
                            // float, so it is not truncated like the layout sizes.
                            float fontSize = DensityUtils.toPx(getContext(), 110f * adWidth / 598f) * 4 / 10;
                            ctaText.setTextSize(fontSize);
                            ctaText.setLayoutParams(ctaLayoutParams);
                        }
                        // 底部动画边框
                        ImageView adFile = rootView.findViewById(R.id.fso);
                        // Glide loads the animated border drawable into the R.id.fso view.
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(adFile);
                        break;

                    default:
                        // 广告标题名称尺寸调整
                        if (titleText != null) {
                            // Same 720 px scaling as template 3, but with a smaller 30 px title at
                            // 720.
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * adWidth / 720);
                        }
                        // 广告描述尺寸调整
                        if (null != descText) {
                            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * adWidth / 720);
                        }

                        // 广告图标尺寸调整
                        if (iconView != null) {
                            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                            // The icon side is 54/720 of the width: 18 * 720 * 3 / 720 = 54 at
                            // 720, and 81 at 1080.
                            layoutParams.height = layoutParams.width = 18 * adWidth * 3 / 720;
                            iconView.setLayoutParams(layoutParams);
                        }
                        // 立即下载按钮
                        if (ctaText != null) {
                            ViewGroup.LayoutParams ctaLayoutParams = ctaText.getLayoutParams();
                            ctaLayoutParams.width = adWidth / 2;
                            // H：高度=图片宽*h/w  例：W.h=720*110；
                            ctaLayoutParams.height = 110 * adWidth / 598;
                            float fontSize = DensityUtils.toPx(getContext(), 110f * adWidth / 598f) * 4 / 10;
                            ctaText.setTextSize(fontSize);
                            ctaText.setLayoutParams(ctaLayoutParams);
                        }

                        // 底部动画边框
                        ImageView borderView = rootView.findViewById(R.id.fso);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderView);
                        break;

                }
            }
            // This view takes the box size and margins; the possibly adjusted width, height, left
            // and top are then stored back in the ad's parameters as decimal strings.
            setLayoutParams(frameParams);
            adInfo.setParam(StringDecoder.decode(new byte[]{}, 72), adWidth + "");
            adInfo.setParam(StringDecoder.decode(new byte[]{}, 36), adHeight + "");
            adInfo.setParam(StringDecoder.decode(new byte[]{}, 118), leftOffset + "");
            adInfo.setParam(StringDecoder.decode(new byte[]{}, 136), topOffset + "");

        } catch (Exception e) {
            // Reached by any failure above, including a null ctaText or descText in templates 4 to
            // 6, which leaves no layout applied.
            adInfo.showError(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 140), "", "");
            LogUtils.logDebugThrowable(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 186) + adInfo.getPlacementId() + StringDecoder2.decode(new byte[]{}, 40), e);
            return false;
        }
        return true;
    }

    @Override
    public void initViews() {
        // The layout must be resolved first, because the inflate below needs layoutResId and
        // templateType.
        resolveLayout();
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 174));
        DisplayMetrics metrics = new DisplayMetrics();
        // getDefaultDisplay metrics give the pixel size used as the bounds in applyLayout.
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Inflated with no parent, so the root's own layout params are replaced when it is added
        // at the end.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeButton = rootView.findViewById(R.id.agc);
        mediaContainer = rootView.findViewById(R.id.s6q);
        descText = rootView.findViewById(R.id.f5a);
        ctaText = rootView.findViewById(R.id.nyz);
        iconView = rootView.findViewById(R.id.iy0);
        titleText = rootView.findViewById(R.id.title_text);
        infoLayout = rootView.findViewById(R.id.til);
        View bgView = rootView.findViewById(R.id.oj0);

        // bindInfo reads rootView, so it must come after the inflate.
        bindInfo();

        // The builder is stored in the inherited holderBuilder; the setters below map the ids
        // found in this layout.
        ViewHolder.Builder viewBinder = new ViewHolder.Builder(rootView);
        viewBinder.setTitleId(R.id.s6q);
        viewBinder.setBodyId(R.id.til);
        this.holderBuilder = viewBinder;

        if (iconView != null) {
            viewBinder.setMediaId(iconView.getId());
        }
        mediaContainer.setMode(1);

        // viewList collects the background, media container and, further down, the button.
        viewList.add(bgView);
        viewList.add(mediaContainer);

        // The icon loads only when the view exists and the image URL is not empty; a result that
        // arrives after adInfo is cleared is dropped, and errors leave the icon blank.
        if (iconView != null && !TextUtils.isEmpty(nativeAd.getImageUrl())) {
            loadImage(nativeAd.getImageUrl(), new ImageCache.ImageCallback() {
                @Override
                public void onLoaded(String imageUrl, Bitmap bitmap) {
                    if (adInfo == null) {
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 106));
                        return;
                    }
                    iconBitmap = bitmap;
                    iconView.setImageBitmap(iconBitmap);
                }

                @Override
                public void onError(String imageUrl, String error) {
                }
            });
        }

        // Title and button text fall back to decoded defaults, and the description falls back to
        // empty.
        String title = !TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getTitle() : StringDecoder2.decode(new byte[]{}, 149);
        String desc = !TextUtils.isEmpty(nativeAd.getDescription()) ? nativeAd.getDescription() : "";
        String ctaTxt = !TextUtils.isEmpty(nativeAd.getButtonText()) ? nativeAd.getButtonText() : StringDecoder.decode(new byte[]{}, 40);

        if (this.titleText != null) {
            this.titleText.setText(title);
            viewBinder.setPriceId(this.titleText.getId());
        }

        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            // When the description is empty but the title is not, the title is shown in descText
            // as well.
            desc = !TextUtils.isEmpty(desc) ? desc : title;
            if (null != descText) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(desc);
                viewBinder.setIconId(descText.getId());
            }
        }

        if (this.ctaText != null) {
            viewList.add(ctaText);
            this.ctaText.setText(ctaTxt);
            viewBinder.setAdvertiserId(R.id.nyz);
        }

        // Hidden until addAdView shows it, at once or after the timeout.
        closeButton.setVisibility(View.INVISIBLE);
        setupClickListeners();

        // The root fills this view, centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }

    // 设置点击监听器
    public final void setupClickListeners() {
        // An empty listener still makes this view clickable, so taps outside the child handlers
        // are taken here and do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击广告区域
            }
        });
        // Closing goes through this class's onAdClosed, which also recycles adBitmap.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });
        if (ctaText != null) {
            // The button is passed to the base class's attachTextView only when the layout has
            // one.
            attachTextView(ctaText);
        }
    }

    // 根据模板ID解析布局资源ID
    public final void resolveLayout() {
        // Each of templates 0 to 6 maps to its own layout; any other value becomes 0 with template
        // 0's layout, so applyLayout then takes its default branch.
        templateType = adInfo.getTemplateType();
        switch (templateType) {
            case 0:
                layoutResId = R.layout.o2g;
                break;
            case 1:
                layoutResId = R.layout.n_p;
                break;
            case 2:
                layoutResId = R.layout.y3c;
                break;
            case 3:
                layoutResId = R.layout.e6q;
                break;
            case 4:
                layoutResId = R.layout.lkg;
                break;
            case 5:
                layoutResId = R.layout.xpp;
                break;
            case 6:
                layoutResId = R.layout.hpa;
                break;
            default:
                templateType = 0;
                layoutResId = R.layout.o2g;
                break;
        }
    }

    public final void bindInfo() {
        try {
            // The app info block is filled only for ads with a non-empty app name.
            String appName = nativeAd.getAppName();

            // 查找广告信息区域布局
            if (!TextUtils.isEmpty(appName)) {
                // Inside this block the local RelativeLayout named adInfo hides the adInfo field.
                RelativeLayout adInfo = rootView.findViewById(R.id.qjw);
                // 查找各个文本显示区域
                appNameText = rootView.findViewById(R.id.ad_app_name);
                companyText = rootView.findViewById(R.id.ad_company);
                appVersionText = rootView.findViewById(R.id.ad_app_version);
                privacyText = rootView.findViewById(R.id.ad_privacy);
                permissionText = rootView.findViewById(R.id.ad_permission);
                introduceText = rootView.findViewById(R.id.ad_introduce);
                // 显示广告信息区域
                adInfo.setVisibility(View.VISIBLE);

                String company = nativeAd.getCompany();
                String version = nativeAd.getVersion();
                // 设置文本内容
                appNameText.setText(appName);
                companyText.setText(company);
                appVersionText.setText(version);
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 81) + appName + StringDecoder2.decode(new byte[]{}, 200) + company + StringDecoder.decode(new byte[]{}, 102) + version);
                // 设置隐私政策和其他按钮的点击事件
                privacyText.setText(StringDecoder2.decode(new byte[]{}, 145));

                privacyText.setOnClickListener(view -> onPrivacyClick(view));
                permissionText.setText(StringDecoder2.decode(new byte[]{}, 182));
                permissionText.setOnClickListener(view -> onPermissionClick(view));
                introduceText.setText(StringDecoder.decode(new byte[]{}, 11));
                introduceText.setOnClickListener(view -> onIntroduceClick(view));
            } else {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 7));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 234) + t);
        }
    }

    private void onPrivacyClick(View view) {
        // Each info link reports a click with its own action type and the tapped view.
        nativeAd.reportClick(AdActionTypes.AppInfo.Action.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        nativeAd.reportClick(AdActionTypes.AppInfo.Action.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        nativeAd.reportClick(AdActionTypes.AppInfo.Action.INTRODUCE, view);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 19);
    }

    @Override
    public void addContentView(View contentView) {
        // The content is centred at full width and wrap height, added after the background so it
        // draws above it, and the info views are added last.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addBackground(mediaContainer, nativeAd.getBitmap());
        mediaContainer.addView(contentView, layoutParams);
        addAdInfoViews(infoLayout);
    }

    /**
     * With a bitmap, the image is centre-cropped to fill the container, and the border drawable is
     * stretched over it with FIT_XY.
     */
    public final void addBackground(AspectRatioFrameLayout contentLayout, Bitmap bitmap) {
        if (bitmap != null) {
            // 添加位图到内容布局
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView img = createImageView(getContext(), bitmap);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            contentLayout.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView borderImageView = new ImageView(getContext());
            borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            borderImageView.setImageResource(R.drawable.uq_);
            contentLayout.addView(borderImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // 添加总背景不存在时
            String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The placeholder image and border are added before the load starts, so the border
                // stays on top however long the load takes.
                ImageView img = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                contentLayout.addView(img, layoutParams);

                ImageView borderImageView = new ImageView(getContext());
                borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                borderImageView.setImageResource(R.drawable.uq_);
                contentLayout.addView(borderImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 129));
                            return;
                        }
                        // A null bitmap or a load error leaves the placeholder empty and gives the
                        // container a solid colour instead.
                        if (loadedBitmap == null) {
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 130));
                            contentLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 211)));
                            return;
                        }
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 59));
                        // bitmap不为空时
                        adBitmap = loadedBitmap;
                        img.setImageBitmap(adBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 140));
                            return;
                        }
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 82) + error);
                        contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 128)));
                    }
                });
            } else {
                // With no bitmap and an empty string from getTitle, only a background colour is
                // set.
                contentLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 224)));
            }
        }
        // Logged on every path, before any async load finishes.
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 186));
    }

    @Override
    public void onAdClosed() {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 137) + adInfo.getPlacementId());
        // The base close runs first; adBitmap is then recycled and nulled, so a second call skips
        // the recycle.
        super.onAdClosed();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public void showImage(Bitmap bitmap) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        img.setId(R.id.y1z);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // 小图按原始尺寸显示
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 163) + templateType + StringDecoder.decode(new byte[]{}, 95) + mediaContainer.getAspectRatio());
        // 背景图片添加
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addBackground(mediaContainer, adBitmap);

        // Added after the background so the image draws on top, then the info views are added.
        mediaContainer.addView(img, layoutParams);
        addAdInfoViews(infoLayout);
    }

}
