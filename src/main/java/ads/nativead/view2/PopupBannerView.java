/*
 * Builds and positions a popup ad view. initViews either creates a bare white frame holding only
 * adView, or inflates a layout with the container, ad view and close, skip, help, hint and icon
 * views; it wires their listeners through getShared and adds the root centered. applyLayout needs
 * initViews to have set adType and the views first. It sizes and places this view from ad
 * parameters, screen size and the lowercased category, and in its fallback branch writes the final
 * geometry back into adInfo. pickSize supplies screen-percentage coordinates by a weighted random
 * draw, and content arrives through addContentView or showImage, both adding into adView.
 */
package ads.nativead.view2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.init.SdkManager;
import app.config.xml.SplashAdConfig;
import app.util.IntPair;
import app.util.LogUtils;
import app.util.ScreenUtils;
import app.ui.toast.DensityUtils;
import app.view.ViewUtils;
import ad.adapter.base.AdManager;
import view.NativeAdView;
import view.ViewHolder;
import ads.nativead.view.NativeAdBaseView;
import sdk.core.lib.base.module.AdConfigHolder;
import app.ad.task.AdTaskHandle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the inherited adInfo, holderBuilder and viewList; the close, skip and icon controls
 * all end in onAdClosed.
 */
public class PopupBannerView extends NativeAdBaseView {

    /**
     * Either a plain white FrameLayout or the inflated popup layout, chosen in initViews;
     * applyLayout casts its layout params to FrameLayout.LayoutParams, which holds because
     * initViews adds it with that type.
     */
    public ViewGroup rootView;
    public ImageView closeView;
    /**
     * Set only in the inflated branch of initViews; the other branch leaves it and the button
     * views null, which is why getShared checks each one for null.
     */
    public RelativeLayout container;
    public AspectRatioFrameLayout adView;
    public ImageView skipView;
    public ImageView hintView;
    public ImageView iconView;
    public ImageView helpView;
    /**
     * Copied from adInfo.getType() in initViews; applyLayout's fallback branch overwrites it,
     * which changes what onClick compares against.
     */
    public String adType;
    public String logTag = StringDecoder.decode(new byte[]{}, 86);

    public PopupBannerView(@NonNull Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    // Picks an x/y pair from the first array, chosen at random with the weights of the second array.
    public Pair<Integer,Integer> pickSize(String param) {
        // The param is a JSON object holding an entries array and a parallel weights array under
        // encoded keys; any parse failure lands in the catch and yields (-1, -1).
        try {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 234),StringDecoder.decode(new byte[]{}, 176)+param);
            JSONObject e = new JSONObject(param);
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 242),StringDecoder2.decode(new byte[]{}, 196) + e);
            JSONArray ja = e.optJSONArray(StringDecoder2.decode(new byte[]{}, 204));
            JSONArray weight = e.optJSONArray(StringDecoder.decode(new byte[]{}, 118));
            // Unequal array lengths throw on purpose so the catch returns the "no pick" pair.
            if(weight.length() != ja.length()) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 89));
            }
            // (-1, -1) is the sentinel applyLayout reads as "no coordinates picked".
            if(ja.length() == 0) {
                return new Pair(Integer.valueOf(-1), Integer.valueOf(-1));
            } else if(ja.length() == 1) {
                // With one entry there is no draw: two ints are read from it under their own
                // encoded keys, each defaulting to -1 when missing.
                e = ja.getJSONObject(0);
                int totalWeight = e.optInt(StringDecoder2.decode(new byte[]{}, 99), -1);
                int rand = e.optInt(StringDecoder2.decode(new byte[]{}, 143), -1);
                return new Pair(Integer.valueOf(totalWeight), Integer.valueOf(rand));
            } else {
                // Sums the weights so the draw below covers their whole range.
                int totalWeight = 0;

                int index;
                for(index = 0; index < weight.length(); ++index) {
                    totalWeight += weight.getInt(index);
                }

                // rand falls in [0, totalWeight); a total of zero or less makes nextInt throw,
                // which ends in the catch and the (-1, -1) result.
                int rand = (new Random()).nextInt(totalWeight);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 9),StringDecoder.decode(new byte[]{}, 77)+totalWeight);
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 116),StringDecoder2.decode(new byte[]{}, 5)+rand);
                int accumulateWeight = 0;

                // Walks cumulative weights until rand drops below the running sum; with weights
                // [1, 3] (total 4), rand 0 picks entry 0, while rand 1, 2 or 3 passes the sum 1
                // and stops at 4, picking entry 1.
                for(int i = 0; i < weight.length(); ++i) {
                    accumulateWeight += weight.getInt(i);
                    if(rand < accumulateWeight) {
                        JSONObject sizeJo = ja.getJSONObject(i);
                        // Missing coordinates default to -1, which applyLayout replaces with 50 on
                        // that axis only.
                        int xv = sizeJo.optInt(StringDecoder.decode(new byte[]{}, 111), -1);
                        int yv = sizeJo.optInt(StringDecoder.decode(new byte[]{}, 217), -1);
                        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 187),StringDecoder2.decode(new byte[]{}, 138)+xv);
                        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 137),StringDecoder.decode(new byte[]{}, 85)+yv);
                        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 68),StringDecoder.decode(new byte[]{}, 144)+i);
                        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 33),StringDecoder.decode(new byte[]{}, 41)+weight.getInt(i));
                        return new Pair(Integer.valueOf(xv), Integer.valueOf(yv));
                    }
                }
            }
        } catch (Exception exception) {
            // A missing array also ends here, since optJSONArray returns null and the length call
            // throws.
            LogUtils.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 226),StringDecoder2.decode(new byte[]{}, 18)+exception.getMessage(),exception);
        }

        return new Pair(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    /**
     * Returns true once params are applied, and false after any exception, which is also reported
     * through adInfo.trackError.
     */
    @Override
    public boolean applyLayout() {
        setClickable(false);
        setEnabled(false);
        try {
        // Width and height are parsed from ad params; a missing or non-numeric value throws and
        // makes the method return false.
        IntPair screenSize = ScreenUtils.getScreenSize(AdManager.getManager().getApplication());
        int width = Integer.parseInt(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 239)));
        int height = Integer.parseInt(adInfo.getParam(StringDecoder.decode(new byte[]{}, 22)));
        int screenWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();
        // A zero size means auto: with an available SDK context it becomes full screen width with
        // height -2 (WRAP_CONTENT), otherwise a square the size of the screen height.
        if (width == 0 || height == 0) {
            if (ViewUtils.isAvailable(SdkManager.getShared().getContext())) {
                width = screenWidth;
                height = -2;
            } else {
                width = screenHeight;
                height = width;
            }
        }
        // The result stays (-1, -1) unless the param yields coordinates; it only affects the
        // fallback branch.
        Pair<Integer, Integer> pickSizeResult = pickSize(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 65)));
        int picked_x_value = pickSizeResult.first;
        int picked_y_value = pickSizeResult.second;
        // One percent of the screen in pixels, e.g. 1080 wide gives 10.8, so a percentage times
        // this value is a pixel offset.
        float px_x = ((float) screenWidth) / 100.0f;
        float px_y = ((float) screenHeight) / 100.0f;
        // These are parsed here, so a bad value still fails the whole layout.
        Integer horizontalMargin = Integer.parseInt(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 199)));
        Integer verticalMargin = Integer.parseInt(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 1)));
        FrameLayout.LayoutParams params;
        // Two layout names wrap both sides; every other layout spans the full width.
        if (adInfo.getLayout().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 9)) || adInfo.getLayout().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 91))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 109),StringDecoder.decode(new byte[]{}, 79)+ adInfo.getName());
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 117),StringDecoder2.decode(new byte[]{}, 66)+ screenWidth);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 40),StringDecoder.decode(new byte[]{}, 124)+ screenHeight);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 129),StringDecoder2.decode(new byte[]{}, 221)+ width);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 95),StringDecoder2.decode(new byte[]{}, 159)+ height);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 62),StringDecoder2.decode(new byte[]{}, 253)+ picked_x_value);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 15),StringDecoder2.decode(new byte[]{}, 74)+ picked_y_value);
            // Lowercased so the category checks below ignore case; a missing category becomes ""
            // and matches none of them.
            final String category = ! TextUtils.isEmpty(adInfo.getCategory())
                    ? adInfo.getCategory().toLowerCase() : "";

            if (adType.equals(StringDecoder.decode(new byte[]{}, 135))) {
                int paddingSizeDp = DensityUtils.dpToPx(getContext(), 10f);
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 46),StringDecoder.decode(new byte[]{}, 142)+ adInfo.getLayout());
                // Two layouts stay wrapped and centered; any other layout fills the height over a
                // colored backdrop.
                if (adInfo.getLayout().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 31))
                        || adInfo.getLayout().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 227))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 75)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // 1:1 ratio
                if (TextUtils.equals(category, StringDecoder2.decode(new byte[]{}, 209))) {
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    // Both sides take the screen width, e.g. 1080 x 1080 on a 1080-wide screen.
                    lp.height = lp.width = screenSize.getFirst();
                    container.setLayoutParams(lp);
                }

                // check orientation to adjust width
                String kind = adInfo.getKind();
                int orientation = SdkManager.getShared().getActivity().getResources().getConfiguration().orientation;
                // Applies only for this category, a marker in kind and landscape orientation read
                // from the SDK activity.
                if (TextUtils.equals(category, StringDecoder2.decode(new byte[]{}, 154))
                        && kind.contains(StringDecoder2.decode(new byte[]{}, 190))
                        && orientation == Configuration.ORIENTATION_LANDSCAPE) { // 4:3 ratio
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    // Integer division: a 1080 width gives 810, then a height of 810 * 3 / 4 =
                    // 607.
                    lp.width = screenSize.getFirst() * 3 / 4;
                    lp.height = lp.width * 3 / 4;
                    container.setLayoutParams(lp);
                }

                // Framed categories get 10dp padding and a frame background; the splash layout
                // mode decides whether the skip button or the close area and close button appear.
                if (TextUtils.equals(category, StringDecoder.decode(new byte[]{}, 77))
                        || TextUtils.equals(category, StringDecoder2.decode(new byte[]{}, 4))
                        || TextUtils.equals(category, StringDecoder.decode(new byte[]{}, 84))) {
                    container.setPadding(paddingSizeDp, paddingSizeDp, paddingSizeDp, paddingSizeDp);
                    container.setBackgroundResource(R.drawable.ad_frame_bg);
                    if (SplashAdConfig.getInstance().getLayoutMode() == 0) {
                        skipView.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.close_area).setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);
                    }
                }

                // A positive icon size shows the help, hint and icon views, clamped to 10..20dp: 5
                // becomes 10, 25 becomes 20, 15 stays; zero or less leaves them hidden.
                if (TextUtils.equals(category, StringDecoder.decode(new byte[]{}, 184))) {
                    int iconSize = adInfo.getIntParam(StringDecoder2.decode(new byte[]{}, 221));
                    LogUtils.logWarn(logTag,StringDecoder.decode(new byte[]{}, 197)+ iconSize);
                    if (iconSize > 0) {
                        helpView.setVisibility(View.VISIBLE);
                        hintView.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.VISIBLE);
                        if (iconSize < 10) {
                            iconSize = 10;
                        } else if (iconSize >= 20) {
                            iconSize = 20;
                        }
                        resizeIcon(iconSize);
                    }
                }

            } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 20))) {
                // Replaces the params built above with full-width, 200-pixel-high centered ones;
                // nothing else is adjusted for this type.
                params = new FrameLayout.LayoutParams(-1, 200);
                params.gravity = Gravity.CENTER;

            } else {
                // Overwriting adType here is what later makes onClick see the encoded value
                // instead of the ad's type.
                adType = StringDecoder.decode(new byte[]{}, 101);
                // Enforces a minimum 240dp square for this category unless the layout contains the
                // marker.
                if (!adInfo.getLayout().contains(StringDecoder.decode(new byte[]{}, 68))
                        && TextUtils.equals(category, StringDecoder2.decode(new byte[]{}, 77))
                        && width < DensityUtils.dpToPx(SdkManager.getShared().getContext(), 240f)) {
                    width = DensityUtils.dpToPx(SdkManager.getShared().getContext(), 240f);
                    height = width;
                }

                if (adInfo.getLayout().contains(StringDecoder2.decode(new byte[]{}, 253))) {
                    AdTaskHandle clickHandler = AdConfigHolder.AdClickHandler;
                    // When the shared click handler exists and refuses to show, the view shrinks
                    // to a square a third of the screen width, e.g. 360 on a 1080 screen.
                    if (clickHandler != null
                            && !clickHandler.canShow(adInfo.getLayout(), adInfo.getType(), true, true, false)) {
                        LogUtils.logWarn(logTag, StringDecoder.decode(new byte[]{}, 120));
                        height = width = screenSize.getFirst() / 3;
                        horizontalMargin = screenSize.getFirst() / 2;
                        verticalMargin = width / 2;
                    }
                }

                // Zero height becomes -2 (WRAP_CONTENT); a -2 height then counts as -1 in the
                // half-height offsets below.
                if (height == 0) {
                    height = -2;
                }

                params.width = width;
                params.height = height;
                int leftPosition;
                int topPosition;
                // With no pick, the view is centered horizontally at 20%, 80% or 50% of the screen
                // height by layout; on a 1080 x 1920 screen a 600 x 600 view at 50% gets top 960 -
                // 300 = 660 and left 540 - 300 = 240.
                if (picked_y_value == -1 && picked_x_value == -1) {
                    if (StringDecoder.decode(new byte[]{}, 74).equals(adInfo.getLayout())) {
                        topPosition = (int) (20 * px_y) - (height / 2);
                        leftPosition = (int) (50 * px_x) - (width / 2);
                    } else {
                        if (StringDecoder2.decode(new byte[]{}, 197).equals(adInfo.getLayout())) {
                            topPosition = (int) (80 * px_y) - (height / 2);
                            leftPosition = (int) (50 * px_x) - (width / 2);
                        } else {
                            topPosition = (int) (50 * px_y) - (height / 2);
                            leftPosition = (int) (50 * px_x) - (width / 2);
                        }
                    }
                } else {
                    // Picked y is measured from the bottom: y = 30 on a 1920-high screen gives
                    // (100 - 30) * 19.2 = 1344, minus half the height.
                    topPosition = (int) ((100 - (picked_y_value == -1 ? 50 : picked_y_value)) * px_y)
                            - height / 2;
                    leftPosition = (int) ((picked_x_value == -1 ? 50 : picked_x_value) * px_x)
                            - width / 2;
                }
                params.topMargin = topPosition;
                params.leftMargin = leftPosition;

                if (TextUtils.equals(category, StringDecoder2.decode(new byte[]{}, 158))) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // Root height becomes 90% of the width, e.g. 600 gives 540, and the ad params
                    // follow it.
                    lp.height = (int) (0.9 * width);
                    params.height = lp.height;
                    rootView.setLayoutParams(lp);
                }

                // Stores the local width and height, not params.height, so the 90% height above is
                // not what is saved.
                adInfo.setParam(StringDecoder2.decode(new byte[]{}, 119), width + "");
                adInfo.setParam(StringDecoder.decode(new byte[]{}, 27), height + "");
                adInfo.setParam(StringDecoder.decode(new byte[]{}, 40), leftPosition + "");
                adInfo.setParam(StringDecoder2.decode(new byte[]{}, 166), topPosition + "");

                if (TextUtils.equals(category, StringDecoder.decode(new byte[]{}, 40))
                        || TextUtils.equals(category, StringDecoder2.decode(new byte[]{}, 247))) {
                    // These categories get a thinner 5dp frame and always show the skip button.
                    int padding_new = DensityUtils.dpToPx(getContext(), 5f);
                    container.setPadding(padding_new, padding_new, padding_new, padding_new);
                    container.setBackgroundResource(R.drawable.ad_frame_bg);
                    skipView.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams adViewParam = adView.getLayoutParams();
                // Without an available activity the ad view is forced to a 1:1 aspect ratio with
                // mode 0; otherwise only its width changes.
                if (!ViewUtils.isAvailable(SdkManager.getShared().getActivity())) {
                    adViewParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adView.setAspectRatio(1f);
                    adView.setMode(0);
                } else {
                    adViewParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 79),StringDecoder.decode(new byte[]{}, 102)+ leftPosition);
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 40),StringDecoder2.decode(new byte[]{}, 243)+ topPosition);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 15),StringDecoder2.decode(new byte[]{}, 135)+ width);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 245),StringDecoder.decode(new byte[]{}, 101)+ height);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 93),StringDecoder2.decode(new byte[]{}, 9)+ params.width);
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 132),StringDecoder2.decode(new byte[]{}, 129)+ params.height);

                adView.setLayoutParams(adViewParam);
            }

            // Every type branch reaches here, so the chosen params always land on this view.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any failure above, including unparsable params or a null adType, is reported before
            // returning false.
            adInfo.trackError(StringDecoder.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 141), "", "");
            LogUtils.logDebugThrowable(logTag, StringDecoder.decode(new byte[]{}, 174) + adInfo.getName() + StringDecoder.decode(new byte[]{}, 167), e);
            return false;
        }
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams params;
        adType = adInfo.getType();
        // This type gets only a white frame and adView, so container and the button views stay
        // null.
        if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 250))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adView = new AspectRatioFrameLayout(getContext());
            rootView.addView(adView);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the root takes its layout params from the addView
            // call below.
            rootView = (ViewGroup)
                    LayoutInflater
                            .from(getContext())
                            .inflate(R.layout.popup_banner_view, null);
            container = rootView.findViewById(R.id.container);
            adView = rootView.findViewById(R.id.ad_view);
            closeView = rootView.findViewById(R.id.close_view);
            skipView = rootView.findViewById(R.id.skip_view);
            helpView = rootView.findViewById(R.id.help_view);
            hintView = rootView.findViewById(R.id.hint_view);
            iconView = rootView.findViewById(R.id.icon_view);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Registers ad_view as the title id on a ViewHolder builder kept in the inherited
        // holderBuilder.
        ViewHolder.Builder builder = new ViewHolder.Builder(rootView);
        builder.setTitleId(R.id.ad_view);
        holderBuilder = builder;

        // Must run after the views are found, since it attaches listeners only to the non-null
        // ones.
        getShared();

        viewList.add(container);
        viewList.add(adView);

        // The root is centered with wrap size; applyLayout later sets this view's own params.
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public String getAdType() {
        // Reads adInfo directly, so the adType overwrite in applyLayout does not show here.
        return adInfo.getType();
    }

    @Override
    public void addContentView(View contentView) {
        // Content is centered in adView at wrap size and then stretched to screen width by
        // ViewUtils.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adView.addView(contentView, params);
        ViewUtils.applyScreenWidth(contentView);
    }

    @Override
    public void onAdClosed() {
        // Kept as a plain delegate; the close, skip and icon listeners all call it.
        super.onAdClosed();
    }

    @Override
    public void showImage(Bitmap bitmap) {
        // FIT_CENTER keeps the whole bitmap visible at full width; each call adds another
        // ImageView without removing earlier ones.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adView.addView(imageView, params);
    }

    public final void getShared() {
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClosed();
                }
            });
        }
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClosed();
                }
            });
        }
        if (helpView != null) {
            // Returning true consumes every touch on the help view, so no click reaches it; it
            // only logs.
            helpView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.logWarn(logTag, StringDecoder.decode(new byte[]{}, 176));
                    return true;
                }
            });
        }

        if (iconView != null) {
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logWarn(logTag, StringDecoder2.decode(new byte[]{}, 152));
                    // Tapping the icon closes the ad, like the close and skip buttons.
                    onAdClosed();
                }
            });
        }
        // consume clicks on the view itself
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick() {
        // Base click handling runs first, then one category with the matching adType grows the
        // icon to its 20dp maximum.
        super.onClick();
        final String category = ! TextUtils.isEmpty(adInfo.getCategory())
                ? adInfo.getCategory().toLowerCase() : "";
        if (TextUtils.equals(category, StringDecoder.decode(new byte[]{}, 213))
                && StringDecoder.decode(new byte[]{}, 229).equals(adType)) {
            LogUtils.logWarn(logTag, StringDecoder.decode(new byte[]{}, 62));
            resizeIcon(20.0f);
        }
    }

    /**
     * Needs iconView from the inflated layout; a size of 10 or less also resets its params with
     * 22-pixel left and top margins.
     */
    public final void resizeIcon(float size) {
        if (size <= 10.0f) {
            RelativeLayout.LayoutParams icon_layout = new RelativeLayout.LayoutParams(iconView.getLayoutParams());
            icon_layout.setMargins(22, 22, 0, 0);
            iconView.setLayoutParams(icon_layout);
        }
        // Both sides are converted from dp with DensityUtils, and requestLayout applies the
        // change.
        iconView.getLayoutParams().width = DensityUtils.dpToPx(SdkManager.getShared().getApplication(), size);
        iconView.getLayoutParams().height = DensityUtils.dpToPx(SdkManager.getShared().getApplication(), size);
        iconView.requestLayout();
    }
}
