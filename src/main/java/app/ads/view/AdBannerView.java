/*
 * Builds a native ad banner on top of BaseAdView. buildView calls selectLayout to pick and inflate
 * a template from the config's template type, then binds the title, description, button and close
 * views into a ViewHolder and registers the click targets. Media arrives later through
 * addMediaView or showImage, which put the content, a blurred backdrop and the action row into the
 * aspect-ratio media container. setupMediaView decides landscape or portrait from the display
 * size, and in landscape it resizes the content panel over the first draw passes. adType,
 * orientation, screenHeight and rootView are set during buildView and read by the later methods,
 * so buildView has to run first.
 */
package app.ads.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.ratioview.AspectImageView;
import com.buttonview.CustomButton;
import com.zf.wkcsf.vivo.R;

import sdk.ad.common.util.display.DensityUtil;
import sdk.ad.common.util.image.ImageLoader;
import sdk.ad.common.util.tools.AdLog;
import sdk.ad.common.util.tools.StatusBarUtil;
import sdk.ad.core.model.AdConfig;
import sdk.ad.core.model.AdsBase;
import sdk.ad.core.nativead.AdContent;
import sdk.ad.core.nativead.base.BaseAdView;
import sdk.ad.core.nativead.binder.ViewHolder;
import app.text.decode.StringDecoder;

import java.util.List;

public class AdBannerView extends BaseAdView {
    /**
     * Container of the close button. applyButtonSize hides it, and it becomes visible again once
     * getCloseDelay has elapsed.
     */
    public FrameLayout imageContainer;
    /**
     * Aspect-ratio container; addMediaView and showImage stack the backdrop, the content and the
     * action row inside it in that order.
     */
    public AspectImageView mediaView;
    public TextView descriptionView;
    /**
     * Either the template's ad_button TextView or, when the template has none, the text view
     * inside its CustomButton.
     */
    public TextView buttonView;
    /**
     * Created in code rather than inflated; it is placed at the media's bottom-right corner once
     * media content is added.
     */
    public LinearLayout actionRow;
    public View closeButton;
    /**
     * Template type copied from the config by selectLayout; unknown types are rewritten to 3
     * there.
     */
    public int adType;
    /**
     * Inflated template; every findViewById in this class looks inside it, so it must be set
     * before any lookup.
     */
    public View rootView;
    public int layoutId;
    // 0 = landscape, 1 = portrait
    public int orientation;
    /**
     * Display size in pixels, recorded by setupMediaView; screenHeight is also the start value of
     * the type 15 show animation.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Consulted when the close button is tapped; a result of 1 selects closeWithCode(0) instead of
     * close().
     */
    public ViewSizeProvider listener;
    public TextView titleView;
    /**
     * Content panel. It is always clickable, and in landscape the pre-draw listener resizes it to
     * the media width.
     */
    public View animatedView;
    /**
     * Optional vertical offset for the single child, read from a config extra in
     * applyLayoutParams.
     */
    public int topMargin;

    /**
     * Counts pre-draw callbacks so the landscape listener removes itself after its third run;
     * setupMediaView resets it to 0.
     */
    public int preDrawCount;

    /**
     * Only forwards to BaseAdView; no views are created here, because they come from buildView.
     */
    public AdBannerView(Context context, AdContent data) {
        super(context, data);
    }

    @Override
    public void addMediaView(final View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaView.setRatio(1.6f);
        AdLog.d(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 136) + 1.6f);
        // Reuses the bitmap that showImage stored on adContent; when that is null,
        // addBlurBackground loads the backdrop from getBackgroundUrl instead.
        addBlurBackground(mediaView, adContent.getBackgroundBitmap());
        mediaView.addView(contentView, params);
        // -2 is WRAP_CONTENT, so the row takes only the size of its own children.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                -2, -2);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(actionRow, lp);
        setupActionRow(actionRow);
        // Only the type 15 template needs its media pushed down and its side panels rebalanced.
        if (adType == 15) {
            adjustMediaLayout(mediaView);
        }
    }

    public void setListener(ViewSizeProvider listener) {
        this.listener = listener;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Sizes the close button by template: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp and 22
     * gives 10dp; any other type keeps the size from the layout. Whatever the type, the close
     * container is then hidden until the delayed reveal in buildView or onShow.
     */
    public final void applyButtonSize() {
        int buttonDp = 0;
        if (adType == 19) {
            buttonDp = DensityUtil.dp2px(getContext(), 11);
            AdLog.d(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 23));
        } else if (adType == 20 || adType == 23) {
            buttonDp = DensityUtil.dp2px(getContext(), 15);
            AdLog.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 84));
        } else if (adType == 21) {
            buttonDp = DensityUtil.dp2px(getContext(), 20);
            AdLog.d(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 178));
        } else if (adType == 22) {
            buttonDp = DensityUtil.dp2px(getContext(), 10);
            AdLog.d(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 226));
        } else {
            AdLog.d(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 165));
        }
        // A size of 0 means no change. Failures inside, such as a null vendor or a parent that is
        // not a LinearLayout (ClassCastException), are caught and printed, so the container is
        // still hidden below.
        if (buttonDp > 0) {
            try {
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = buttonDp;
                params.height = buttonDp;
                closeButton.setLayoutParams(params);
                String vendor = adConfig.getVendor().toLowerCase();
                // For one specific vendor value, the close container is right-aligned in its
                // LinearLayout parent. The params are changed in place and take effect on the next
                // layout.
                if (!TextUtils.isEmpty(vendor) && StringDecoder.decode(new byte[]{}, 191).equals(vendor) && (imageContainer != null)) {
                    LinearLayout.LayoutParams paramsLP = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
                    paramsLP.gravity = Gravity.RIGHT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every type, including those whose size was not changed.
        if (imageContainer != null) {
            imageContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public String getTemplateName() {
        return StringDecoder.decode(new byte[]{}, 148);
    }

    @Override
    public void onShow(AdsBase adsBase, String adsName) {
        super.onShow(adsBase, adsName);
        int imageDelay = getCloseDelay(adConfig);
        if (imageDelay > 0) {
            // new Handler() binds to the calling thread's Looper, so this has to be called on a
            // thread that has one, normally the main thread that owns the views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageContainer != null) {
                        imageContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, imageDelay);
        } else {
            if (imageContainer != null) {
                imageContainer.setVisibility(View.VISIBLE);
            }
        }
        // Type 15 animates a property of the content panel from screenHeight down to 0 over 500
        // ms. Every other type runs two repeating animators on the button instead.
        if (adType == 15) {
            showAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.ad_content_panel), StringDecoder.decode(new byte[]{}, 113), screenHeight, 0);
            showAnimator.setDuration(500);
            showAnimator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            // Each animator goes 1 → 0.8 → 1. setDuration on the set gives each of them 1000 ms,
            // and INFINITE repeat keeps them running until the animator is cancelled.
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 201), 1f, 0.8f, 1);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 76), 1f, 0.8f, 1);
            firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
            set.setDuration(1000);
            set.play(firstAnimator).with(secondAnimator);
            showAnimator = set;
            set.start();
        }
    }

    @Override
    public void closeWithCode(int code) {
        super.closeWithCode(code);
    }

    @Override
    public void buildView() {
        selectLayout();
        // Records the ids of the template's parts; getViewHolder later returns this same instance.
        ViewHolder holder = new ViewHolder(rootView);
        holder.setMediaViewId(R.id.ad_media_container);
        holder.setActionRowId(R.id.ad_action_row);
        holder.setButtonId(R.id.ad_button);
        holder.setTitleId(R.id.ad_title);
        holder.addViewId(R.id.ad_description);
        viewHolder = holder;
        titleView = (TextView) rootView.findViewById(R.id.ad_title);
        closeButton = rootView.findViewById(R.id.ad_close);

        imageContainer = (FrameLayout) rootView.findViewById(R.id.ad_close_container);
        mediaView = (AspectImageView) rootView.findViewById(R.id.ad_media_container);
        descriptionView = (TextView) rootView.findViewById(R.id.ad_description);
        buttonView = (TextView) rootView.findViewById(R.id.ad_button);
        // A template without an ad_button TextView uses a CustomButton. Its inner text view takes
        // the ad_button id so that the holder's button id resolves to it, and its gradient colours
        // are set from fixed strings.
        if (buttonView == null) {
            CustomButton button = (CustomButton) rootView.findViewById(R.id.ad_custom_button);
            buttonView = button.getTextView();
            buttonView.setId(R.id.ad_button);
            button.setStartColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 168)));
            button.setEndColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 174)));
        }
        // The id lets the holder's action-row id resolve once addMediaView or showImage puts the
        // row into mediaView.
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.ad_action_row);
        View cornerView = rootView.findViewById(R.id.ad_header);
        animatedView = rootView.findViewById(R.id.ad_content_panel);
        // The content panel and the media are always click targets. The header is added only when
        // it stays visible.
        clickViews.add(animatedView);
        clickViews.add(mediaView);
        if (cornerView != null) {
            // Types 10, 12 and 14 share layouts with 9, 11 and 13 (see selectLayout). What sets
            // them apart is that the header is hidden and the content panel's top margin is set to
            // 0, so the panel starts at the top. This cast assumes the panel's parent is a
            // RelativeLayout.
            if (adType == 10 || adType == 12 || adType == 14) {
                cornerView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                lp.topMargin = 0;
                animatedView.setLayoutParams(lp);
            } else {
                clickViews.add(cornerView);
            }
        }
        // Type 15 with a cover URL shows the cover view at once and loads the image
        // asynchronously; on failure the view stays visible but empty. The loaded bitmap is also
        // kept in coverBitmap.
        if (adType == 15) {
            String videoCoverUrl = adContent.getCoverUrl();
            if (!TextUtils.isEmpty(videoCoverUrl)) {
                final ImageView videoCover = (ImageView) rootView.findViewById(R.id.ad_video_cover);
                videoCover.setVisibility(View.VISIBLE);
                viewHolder.setCoverId(R.id.ad_video_cover);
                ImageLoader.getInstance().loadImage(getContext(), videoCoverUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onFailure(String url, String failReason) {
                    }
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (videoCover != null) {
                            coverBitmap = bitmap;
                            videoCover.setImageBitmap(coverBitmap);
                        }
                    }
                });
            }
        }
        // A missing description becomes "". A missing title or button text falls back to a fixed
        // default string.
        String desc = !TextUtils.isEmpty(adContent.getDescription()) ? adContent.getDescription() : "";
        String title = !TextUtils.isEmpty(adContent.getTitle()) ? adContent.getTitle() : StringDecoder.decode(new byte[]{}, 42);
        String bText = !TextUtils.isEmpty(adContent.getButtonText()) ? adContent.getButtonText() : StringDecoder.decode(new byte[]{}, 192);
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            viewHolder.setTitleId(R.id.ad_title);
        }
        // When both title and description are empty, the description view is left as the layout
        // defines it.
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(title)) {
        } else {
            // Types 3 and 6 join the title, a fixed separator and the description. Other types
            // show the description, or the title when there is no description; for example, type 1
            // with title "A" and no description shows "A".
            if (adType == 3 || adType == 6) {
                desc = title + StringDecoder.decode(new byte[]{}, 129) + desc;
            } else {
                if (TextUtils.isEmpty(desc)) {
                    desc = title;
                }
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(desc);
                viewHolder.addViewId(R.id.ad_description);
            }
        }
        // The button is both a click target and the holder's registered button view, with the
        // resolved button text.
        if (buttonView != null) {
            clickViews.add(buttonView);
            buttonView.setText(bText);
            viewHolder.addViewId(buttonView.getId());
        }
        // Listeners are bound only after closeButton and buttonView are found, because both are
        // used inside bindClickListeners.
        bindClickListeners();
        applyButtonSize();
        // These params are shared with setupMediaView, which in landscape sets the width to
        // WRAP_CONTENT and the height to MATCH_PARENT. The branches below then finish them before
        // the root is added.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setupMediaView(mediaView, p);
        // Type 15 fills the height and sits below the status bar.
        if (adType == 15) {
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            p.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            p.gravity = Gravity.CENTER;
            // Portrait is known only because setupMediaView has just run. Four vendor values get
            // 10dp side margins, and any exception, such as a null vendor, leaves the margins at
            // 0.
            if (orientation == 1) {
                try {
                    String name = adConfig.getVendor().toLowerCase();
                    if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, 69)) || TextUtils.equals(name, StringDecoder.decode(new byte[]{}, 222)) || TextUtils.equals(name, StringDecoder.decode(new byte[]{}, 81)) || TextUtils.equals(name, StringDecoder.decode(new byte[]{}, 221))) {
                        p.leftMargin = p.rightMargin = DensityUtil.dp2px(getContext(), 10);
                    }
                } catch (Exception e) {
                }
            }
        }
        addView(rootView, p);
        // Same reveal as in onShow: a delay of 0 or less shows the close container immediately.
        int delay = getCloseDelay(adConfig);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageContainer != null) {
                        imageContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (imageContainer != null) {
                imageContainer.setVisibility(View.VISIBLE);
            }
        }
        // Same animation choice as in onShow; showAnimator keeps the latest animator.
        if (adType == 15) {
            showAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.ad_content_panel), StringDecoder.decode(new byte[]{}, 6), screenHeight, 0);
            showAnimator.setDuration(500);
            showAnimator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 13), 1f, 0.8f, 1);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 131), 1f, 0.8f, 1);
            firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
            set.setDuration(1000);
            set.play(firstAnimator).with(secondAnimator);
            showAnimator = set;
            set.start();
        }
    }

    @Override
    public boolean applyLayoutParams() {
        if (!TextUtils.isEmpty(adConfig.getExtra(StringDecoder.decode(new byte[]{}, 187)))) {
            topMargin = Integer.parseInt(adConfig.getExtra(StringDecoder.decode(new byte[]{}, 182)));
        }
        FrameLayout.LayoutParams p;
        // Two style values make this view wrap its content. Every other style makes it fill the
        // parent; either way it is centred.
        if (adConfig.getStyle().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 219)) || adConfig.getStyle().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 216))) {
            p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            p = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        p.gravity = Gravity.CENTER;
        // Applies only when this view holds exactly one child, normally the root added by
        // buildView, and the margin is positive. The child is centred horizontally and pushed down
        // by topMargin. Its params are changed in place and picked up by the layout that
        // setLayoutParams below requests.
        if (this.getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) this.getChildAt(0).getLayoutParams();
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = topMargin;
        }
        setLayoutParams(p);
        return true;
    }

    /**
     * On a close tap, a listener result of 1 calls closeWithCode(0); any other result, or no
     * listener, calls close(). The button is handed to registerClickView. The empty listener on
     * this view makes it clickable, so it consumes taps that would otherwise reach views beneath
     * it.
     */
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int visibility = listener.getViewSize(adConfig);
                    if (visibility == 1) {
                        closeWithCode(0);
                    } else {
                        close();
                    }
                } else {
                    close();
                }
            }
        });
        registerClickView(buttonView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Type 15 only. The media's top margin grows by 44dp on top of its current value, the left
     * panel wraps its height with weight 0 so it no longer takes space by weight, and the right
     * panel fills the height. The casts require these parent layout types, or a ClassCastException
     * is thrown.
     */
    public final void adjustMediaLayout(AspectImageView mediaView) {
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        mediaParams.topMargin = mediaParams.topMargin + DensityUtil.dp2px(getContext(), 44);
        mediaView.setLayoutParams(mediaParams);
        RelativeLayout leftLayout = (RelativeLayout) rootView.findViewById(R.id.ad_left_panel);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        leftParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftParams.weight = 0.0f;
        leftLayout.setLayoutParams(leftParams);
        RelativeLayout rightLayout = (RelativeLayout) rootView.findViewById(R.id.ad_right_panel);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        rightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rightLayout.setLayoutParams(rightParams);
    }

    /**
     * Returns the live click-target list itself, so changes made through it affect the base
     * class's list.
     */
    public List<View> getViews() {
        return clickViews;
    }

    /**
     * Supplies the value that decides which close path a close tap takes.
     */
    public interface ViewSizeProvider {
        int getViewSize(AdConfig config);
    }

    @Override
    public void showImage(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setId(R.id.ad_image);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Square bitmaps smaller than 150 px per side keep their pixel size instead of filling the
        // container; for example, 100x100 stays 100x100, while 200x200 fills.
        if (w == h) {
            if (w < 150 || h < 150) {
                lp.width = w;
                lp.height = h;
            }
        }
        // Types outside 9–17 take the container ratio from the bitmap, for example 1200x628 gives
        // about 1.91. A zero width gives 0 and falls back to 1.6. Types 9–17 other than 15 keep
        // the container's current ratio.
        if (adType < 9 || adType > 17) {
            float ratio = w / (float) h;
            if (ratio == 0.0f) {
                mediaView.setRatio(1.6f);
            } else {
                mediaView.setRatio(ratio);
            }
        } else if (adType == 15) {
            // Type 15 puts 2dp of horizontal and 4dp of vertical padding around the image, inside
            // a frame drawable.
            int vpadding = DensityUtil.dp2px(getContext(), 4);
            int hpadding = DensityUtil.dp2px(getContext(), 2);
            image.setPadding(hpadding, vpadding, hpadding, vpadding);
            image.setBackgroundResource(R.drawable.ad_image_frame);
        }
        AdLog.d(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 70) + adType + StringDecoder.decode(new byte[]{}, 100) + mediaView.getRatio());
        // Every type except 15 gets a backdrop. A mutable RGB_565 copy is stored on adContent so a
        // later addMediaView reuses it, and it is drawn beneath the image, which is added
        // afterwards.
        if (adType != 15) {
            Bitmap blurredBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adContent.setBackgroundBitmap(blurredBitmap);
            addBlurBackground(mediaView, blurredBitmap);
        }
        mediaView.addView(image, lp);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(actionRow, rowParams);
        setupActionRow(actionRow);
    }

    /**
     * Reads the display metrics. A width greater than the height means landscape (0); anything
     * else, square included, means portrait (1), with the media height set to fill in landscape.
     * In landscape the root params become wrap-width and full-height, the expand view of types 2
     * and 5 wraps its width, and a pre-draw listener is installed. orientation stays at its
     * default 0 until this runs.
     */
    public final void setupMediaView(final AspectImageView imageView, FrameLayout.LayoutParams params) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 162));
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            AdLog.d(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 142));
            orientation = 0;
            ViewGroup.LayoutParams viewLayout = imageView.getLayoutParams();
            viewLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(viewLayout);
        } else {
            AdLog.d(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 139));
            orientation = 1;
        }
        imageView.setScreenOrientation(orientation);
        if (orientation == 0) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            AdLog.d(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 113));
            preDrawCount = 0;
            if (adType == 2 || adType == 5) {
                View expand = rootView.findViewById(R.id.ad_expand);
                if (expand != null) {
                    ViewGroup.LayoutParams expandLayout = expand.getLayoutParams();
                    expandLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    expand.setLayoutParams(expandLayout);
                }
            }
            // Fit the content panel to the media width during the first layout passes
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The count starts at 0, so the body runs on three passes. On the third, the
                    // listener is removed but the body still completes. Returning false cancels
                    // each of those draws, so a new frame is drawn with the updated params.
                    if (preDrawCount > 1) {
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams animatedParams = animatedView.getLayoutParams();
                    if (animatedParams != null) {
                        int totalWidth;
                        int pl = animatedView.getPaddingLeft();
                        int pr = animatedView.getPaddingRight();
                        // totalWidth is the media width plus the panel's horizontal padding. Types
                        // 9–17 add 10dp on each side as well.
                        if (adType >= 9 && adType <= 17) {
                            totalWidth = imageView.getWidth() + pl + pr + DensityUtil.dp2px(getContext(), 10) * 2;
                        } else {
                            totalWidth = imageView.getWidth() + pl + pr;
                        }
                        int rootHeight = rootView.getHeight();
                        // The panel may not be narrower than 90% of the root height. For example,
                        // a root 1000 px tall gives a minimum of 900.
                        int maxWidth = rootHeight * 9 / 10;
                        ViewGroup.LayoutParams imgLayout = imageView.getLayoutParams();
                        AdLog.d(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 107) + totalWidth + StringDecoder.decode(new byte[]{}, 137) + imageView.getHeight() + StringDecoder.decode(new byte[]{}, 45) + imageView.getRatio());
                        AdLog.d(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 78) + totalWidth + StringDecoder.decode(new byte[]{}, 14) + maxWidth);
                        // A narrower panel is widened to that minimum, and the media takes
                        // whatever width remains. For example, type 1 with media 600, padding
                        // 20+20 and a minimum of 900 gives total 900, media 860 and ratio 860
                        // divided by the media height.
                        if (totalWidth < maxWidth) {
                            totalWidth = maxWidth;
                            if (adType >= 9 && adType <= 17) {
                                imgLayout.width = maxWidth - pl - pr - DensityUtil.dp2px(getContext(), 10) * 2;
                            } else {
                                imgLayout.width = maxWidth - pl - pr;
                            }
                            AdLog.d(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 49) + imgLayout.width);
                            imageView.setRatio((float) imgLayout.width / (float) imageView.getHeight());
                            imageView.setLayoutParams(imgLayout);
                        } else {
                            // Otherwise the real width/height is compared with the stored ratio. A
                            // difference of more than 1.0 resets the width to height × ratio and
                            // clears the ratio to 0. For example, ratio 1.6, height 500 and width
                            // 1500 gives an aspect of 3.0 > 2.6, so the width becomes 800.
                            float aspectRatio = (float) imageView.getWidth() / imageView.getHeight();
                            if (imageView.getRatio() != 0) {
                                if (aspectRatio > imageView.getRatio() + 1.0f || aspectRatio < imageView.getRatio() - 1.0f) {
                                    Log.d(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 248) + imageView.getRatio());
                                    imgLayout.width = (int) (imageView.getHeight() * imageView.getRatio());
                                    imageView.setRatio(0);
                                    imageView.setLayoutParams(imgLayout);
                                    if (adType >= 9 && adType <= 17) {
                                        totalWidth = imgLayout.width + pl + pr + DensityUtil.dp2px(getContext(), 10) * 2;
                                    } else {
                                        totalWidth = imgLayout.width + pl + pr;
                                    }
                                }
                            } else if (imageView.getRatio() == 0) {
                                Log.d(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 251) + imageView.getRatio());
                                imgLayout.width = (int) (imageView.getHeight() * 1.6);
                                imageView.setRatio(1.6f);
                                imageView.setLayoutParams(imgLayout);
                                Log.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 216) + imgLayout.width + StringDecoder.decode(new byte[]{}, 46) + imgLayout.height);
                                if (adType >= 9 && adType <= 17) {
                                    totalWidth = imgLayout.width + pl + pr + DensityUtil.dp2px(getContext(), 10) * 2;
                                } else {
                                    totalWidth = imgLayout.width + pl + pr;
                                }
                            } else if (imageView.getRatio() == 0) {
                                AdLog.i(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 128) + imageView.getRatio());
                                imgLayout.width = (int) (imageView.getHeight() * 1.6);
                                imageView.setRatio(1.6f);
                                imageView.setLayoutParams(imgLayout);
                                AdLog.i(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 59) + imgLayout.width + StringDecoder.decode(new byte[]{}, 196) + imgLayout.height);
                                if (adType >= 9 && adType <= 17) {
                                    totalWidth = imgLayout.width + pl + pr + DensityUtil.dp2px(getContext(), 10) * 2;
                                } else {
                                    totalWidth = imgLayout.width + pl + pr;
                                }
                            } else if (imageView.getRatio() == 0) {
                                AdLog.i(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 38) + imageView.getRatio());
                                imgLayout.width = (int) (imageView.getHeight() * 1.6);
                                imageView.setRatio(1.6f);
                                imageView.setLayoutParams(imgLayout);
                                AdLog.i(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 185) + imgLayout.width + StringDecoder.decode(new byte[]{}, 143) + imgLayout.height);
                                if (adType >= 9 && adType <= 17) {
                                    totalWidth = imgLayout.width + pl + pr + DensityUtil.dp2px(getContext(), 10) * 2;
                                } else {
                                    totalWidth = imgLayout.width + pl + pr;
                                }
                            }
                        }
                        // The panel takes the final total width and the full height. When no
                        // branch changed it, this is the width computed at the top.
                        animatedParams.width = totalWidth;
                        animatedParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        animatedView.setLayoutParams(animatedParams);
                    }
                    preDrawCount++;
                    return false;
                }
            });
        }
    }

    /**
     * Adds a blurred image view with a mask drawn above it, because the mask is added second. In
     * landscape this always happens. Portrait types 9–17 also always get it. Other portrait types
     * get it only when the bitmap is narrower than 1.6666666 wide-to-high or either side is under
     * 150 px; then the ratio is forced to that value and the image is cropped to fill. For
     * example, 800x600 (1.33) gets a backdrop, while 1200x628 (1.91) gets none.
     */
    public final void addBlurBackground(final AspectImageView container, Bitmap bitmap) {
        if (bitmap != null) {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            if (orientation == 1) {
                if (adType >= 9 && adType <= 17) {
                    ImageView blurView = createBlurImageView(getContext(), bitmap);
                    container.addView(blurView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.ad_blur_mask);
                    container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    if (bw / bh < 1.6666666f || bw < 150 || bh < 150) {
                        AdLog.d(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 19) + 1.6666666f);
                        container.setRatio(1.6666666f);
                        ImageView blurView = createBlurImageView(getContext(), bitmap);
                        blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        container.addView(blurView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        ImageView maskView = new ImageView(getContext());
                        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                        maskView.setImageResource(R.drawable.ad_blur_mask);
                        container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                ImageView blurView = createBlurImageView(getContext(), bitmap);
                container.addView(blurView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.ad_blur_mask);
                container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, a backdrop URL adds an empty blur view and mask and loads the image
            // asynchronously. Without a URL, the container just gets a fixed colour.
            String coverUrl = getBackgroundUrl();
            if (!TextUtils.isEmpty(coverUrl)) {
                final ImageView blurView = createBlurImageView(getContext(), null);
                container.addView(blurView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.ad_blur_mask);
                container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                requestImage(coverUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onFailure(String url, String failReason) {
                        // A null config on failure only logs. Otherwise a failure falls back to a
                        // fixed colour.
                        if (adConfig == null) {
                            AdLog.e(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 236));
                        } else {
                            AdLog.d(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 245) + failReason);
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 2)));
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loadedImage) {
                        // A null config on success changes nothing. A null image falls back to a
                        // colour, and a loaded image is both stored on adContent and shown.
                        if (adConfig == null) {
                            AdLog.e(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 189));
                            return;
                        }
                        if (loadedImage == null) {
                            AdLog.d(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 170));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 231)));
                        } else {
                            AdLog.d(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 226));
                            adContent.setBackgroundBitmap(loadedImage);
                            blurView.setImageBitmap(loadedImage);
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 55)));
            }
        }
        AdLog.d(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 156));
    }

    public AspectImageView getMediaView() {
        return mediaView;
    }

    /**
     * Returns the holder built by buildView. When there is none, it creates one over rootView with
     * the same set of ids.
     */
    public ViewHolder getViewHolder() {
        if (viewHolder != null) {
            return viewHolder;
        }
        viewHolder = new ViewHolder(rootView);
        viewHolder.setMediaViewId(R.id.ad_media_container);
        viewHolder.setActionRowId(R.id.ad_action_row);
        viewHolder.setButtonId(R.id.ad_button);
        viewHolder.setTitleId(R.id.ad_title);
        viewHolder.addViewId(R.id.ad_description);
        return viewHolder;
    }

    /**
     * Maps the template type to a layout. 9/10, 11/12 and 13/14 share a layout, 19–23 use layout 3
     * and 24–26 use layout 11, while adType keeps the original value so those types still get
     * their own sizing. Any other value, such as 0, 16, 17 or 18, writes an extra to the config
     * and becomes layout 3 with adType 3.
     */
    public final void selectLayout() {
        int i = adConfig.getTemplateType();
        adType = i;
        switch (i) {
            case 1:
                layoutId = R.layout.ad_template_1;
                break;
            case 2:
                layoutId = R.layout.ad_template_2;
                break;
            case 3:
                layoutId = R.layout.ad_template_3;
                break;
            case 4:
                layoutId = R.layout.ad_template_4;
                break;
            case 5:
                layoutId = R.layout.ad_template_5;
                break;
            case 6:
                layoutId = R.layout.ad_template_6;
                break;
            case 7:
                layoutId = R.layout.ad_template_7;
                break;
            case 8:
                layoutId = R.layout.ad_template_8;
                break;
            case 9:
            case 10:
                layoutId = R.layout.ad_template_9;
                break;
            case 11:
            case 12:
                layoutId = R.layout.ad_template_11;
                break;
            case 13:
            case 14:
                layoutId = R.layout.ad_template_13;
                break;
            case 15:
                layoutId = R.layout.ad_template_15;
                break;
            case 19:
                layoutId = R.layout.ad_template_3;
                break;
            case 20:
                layoutId = R.layout.ad_template_3;
                break;
            case 21:
                layoutId = R.layout.ad_template_3;
                break;
            case 22:
                layoutId = R.layout.ad_template_3;
                break;
            case 23:
                layoutId = R.layout.ad_template_3;
                break;
            case 24:
                layoutId = R.layout.ad_template_11;
                break;
            case 25:
                layoutId = R.layout.ad_template_11;
                break;
            case 26:
                layoutId = R.layout.ad_template_11;
                break;
            default:
                adConfig.putExtra(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 6));
                layoutId = R.layout.ad_template_3;
                adType = 3;
                break;
        }
        // Inflated without a parent, so its layout params come from the addView call in buildView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        if (!adConfig.getStyle().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 131)) || !adConfig.getStyle().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 14))) {
            setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 223)));
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            if (adType == 19 || adType == 20 || adType == 21) {
                int buttonDp = DensityUtil.dp2px(getContext(), 25);
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = buttonDp;
                params.height = buttonDp;
                closeButton.setLayoutParams(params);
                AdLog.d(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 251));
            }
        } catch (Exception e) {}
    }
}
