/*
 * Builds a bottom-anchored native ad bar whose height comes from the shared static height in dp.
 * initViews inflates the layout, fills the title, message and call-to-action views from the ad's
 * data, and prepares a ViewHolder builder. addContentView or showImage then fills the cover frame
 * and adds the ad info views to an action row built in code. The cover shows either a supplied
 * bitmap or one loaded asynchronously by URL, with a drawable laid over it, and falls back to a
 * background colour when no image can be shown. addAdView starts an endless wobble on the
 * call-to-action text, and closing recycles the bitmap held in mBitmap.
 */
package ads.nativead.view2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ad.adapter.base.AdContainer;
import ads.nativead.view.NativeAdBaseView;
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

import androidx.annotation.NonNull;

import app.ui.toast.DensityUtils;
import app.util.LogUtils;
import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;
import image.loader.cache.ImageCache;

public class NativeAdCardView extends NativeAdBaseView {

   static {
        StringDecoder.decode(new byte[]{}, 20);
    }

    /**
     * Bitmap recycled by onAdClosed. showImage sets it to a copy and fillCoverView sets it to the
     * asynchronously loaded cover, so the bitmaps handed to showImage or addContentView are not
     * the ones this class recycles.
     */
    public Bitmap mBitmap;
    /**
     * Bar height in dp. It is static, so it applies to every instance: applyLayout uses it for the
     * view height and initViews uses it for the cover width.
     */
    public static int height = 100;
    public ViewGroup mView;
    public TextView mGoText;
    public RelativeLayout mRootLayout;
    public LinearLayout mActionLayout;
    public AspectRatioFrameLayout mCoverView;

    public NativeAdCardView(@NonNull Context context, NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public void addAdView(AdContainer view, String adMsg) {
        // The base class adds the ad first, and the animation below relies on initViews having
        // already assigned mGoText.
        super.addAdView(view, adMsg);
        AnimatorSet animatorSet = new AnimatorSet();

        // Thirteen keyframes swing the property between 15 and -15 three times and end at 0. Over
        // one 1000 ms cycle, each of the 12 segments lasts about 83 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mGoText, StringDecoder2.decode(new byte[]{}, 33), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on the AnimatorSet overrides the child's, so one wobble cycle takes a
        // second and then repeats without end.
        animatorSet.setDuration(1000);
        animatorSet.play(objectAnimator);

        // The animator is kept in the inherited field so the running animation can still be
        // reached after this method returns.
        this.currentAnimator = animatorSet;
        animatorSet.start();
    }

    @Override
    public boolean applyLayout() {
        // -1 is MATCH_PARENT, so the bar is full width; the 100 dp height is converted to pixels,
        // for example 300 px at a density of 3.
        LayoutParams params = new FrameLayout.LayoutParams(-1, DensityUtils.dpToPx(getContext(), height));
        setLayoutParams(params);
        return true;

    }

    @Override
    public void initViews() {
        // The layout is inflated without a parent, so its root's own layout params are ignored and
        // the ones below apply: full width, wrapped height, pinned to the bottom of this frame.
        mView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ld1, null);
        LayoutParams contentParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParam.gravity = Gravity.BOTTOM;
        addView(mView, contentParam);

        mRootLayout = findViewById(R.id.oj0);
        mGoText = findViewById(R.id.nyz);
        TextView mTitleText = findViewById(R.id.title_text);
        TextView mMessage = findViewById(R.id.f5a);
        mCoverView = findViewById(R.id.s6q);
        ImageView mBannerClose = findViewById(R.id.agc);
        // The action row is built in code and given the id that the ViewHolder uses for the body,
        // then placed in the root's bottom-right corner.
        mActionLayout = new LinearLayout(getContext());
        mActionLayout.setOrientation(LinearLayout.HORIZONTAL);
        mActionLayout.setId(R.id.til);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootLayout.addView(mActionLayout, lp);
        ViewHolder.Builder builder = new ViewHolder.Builder(mView);

        // The builder pairs ids with ad roles: advertiser with the call-to-action text, title with
        // the cover frame, body with the action row, price with the title text, and icon with the
        // message view.
        builder.setAdvertiserId(R.id.nyz);
        builder.setTitleId(R.id.s6q);
        builder.setBodyId(R.id.til);
        builder.setPriceId(R.id.title_text);
        builder.setIconId(R.id.f5a);
        this.holderBuilder = builder;

        // The cover is as wide as a 16:9 frame of the bar's height
        android.view.ViewGroup.LayoutParams coverParam = mCoverView.getLayoutParams();
        // Multiplying before dividing keeps precision: with 100 dp at density 2 the height is 200
        // px and the width is 3200 / 9 = 355 px.
        coverParam.width = DensityUtils.dpToPx(getContext(), height) * 16 / 9;
        mCoverView.setLayoutParams(coverParam);
        // These four views are collected in the inherited viewList for the base class.
        viewList.add(mRootLayout);
        viewList.add(mCoverView);
        viewList.add(mGoText);
        viewList.add(mTitleText);
        // Null and empty both become "", and the message is then made INVISIBLE, which keeps its
        // space in the layout rather than collapsing it.
        String advertiser = TextUtils.isEmpty(nativeAd.scheduleTimeout()) ? "" : nativeAd.scheduleTimeout();
        if (!TextUtils.isEmpty(advertiser)) {
            mMessage.setText(advertiser);
        } else {
            mMessage.setVisibility(INVISIBLE);
        }
        // An empty or null button text falls back to a fixed default label, and a missing title
        // likewise falls back to a fixed string.
        String buttonText = nativeAd.shutdown();
        if (!TextUtils.isEmpty(buttonText)) {
            mGoText.setText(buttonText);
        } else {
            mGoText.setText(StringDecoder2.decode(new byte[]{}, 238));
        }

        String title  = TextUtils.isEmpty(nativeAd.getTitle()) ? StringDecoder.decode(new byte[]{}, 140) : nativeAd.getTitle();

        mTitleText.setText(title);

        // Setting any listener makes the card clickable, so taps on its empty parts are consumed
        // here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mBannerClose.setOnClickListener(new OnClickListener() {//设置关闭广告点击事件
            @Override
            public void onClick(View v) {
                // This goes through this class's override, which recycles mBitmap after the base
                // class has handled the close.
                onAdClosed();
            }
        });
        attachTextView(mGoText);
    }

    /**
     * Stacks a cover image and the overlay drawable in parent, adding them in that order so the
     * overlay is drawn on top. With no bitmap the cover is loaded by URL, and with neither a
     * bitmap nor a URL only a background colour is set.
     */
    public final void fillCoverView(FrameLayout parent, Bitmap bitmap) {
        if (bitmap != null) {
            parent.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView baseview = new ImageView(getContext());
            baseview.setScaleType(ImageView.ScaleType.FIT_XY);
            baseview.setImageResource(R.drawable.uq_);
            parent.addView(baseview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // The string from getTitle() is used as the image URL.
            String coverUrl = getTitle();
            if (!TextUtils.isEmpty(coverUrl)) {
                // A placeholder view is added now, so the image sits under the overlay even though
                // the bitmap arrives later.
                ImageView iconView = createImageView(getContext(), null);
                parent.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView baseview = new ImageView(getContext());
                baseview.setScaleType(ImageView.ScaleType.FIT_XY);
                baseview.setImageResource(R.drawable.uq_);
                parent.addView(baseview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageCache.ImageCallback imageCallback = new ImageCache.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // The load is asynchronous; if adInfo has been cleared in the meantime,
                        // the result is dropped without touching any view.
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 7));
                            return;
                        }

                        if (bitmap == null) {
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 226));
                            parent.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 17)));
                        } else {
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 142));
                            // Stored so that onAdClosed can recycle it.
                            mBitmap = bitmap;
                            iconView.setImageBitmap(mBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 220));
                        } else {
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 188) + errorMsg);
                            parent.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 19)));
                        }
                    }
                };
                loadImage(coverUrl, imageCallback);
            } else {
                parent.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 79)));
            }
        }
        // This is logged in every branch, before any asynchronous load has finished.
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 160));
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 251);
    }

    @Override
    public void attachTextView(TextView textView) {
        // Gives the native ad a listener that overrides no callback, so only the defaults declared
        // in AdActionTypes.AdListener run.
        nativeAd.setAdListener(new AdActionTypes.AdListener() {
        });
    }

    @Override
    public void addContentView(View adView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The cover images are added first, so adView is stacked above them in the frame.
        fillCoverView(mCoverView, nativeAd.getMediaBitmap());
        mCoverView.addView(adView,layoutParams);
        addAdInfoViews(mActionLayout);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Checking isRecycled and clearing the field make a second close do nothing instead of
        // recycling the bitmap twice.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void showImage(Bitmap bitmap) {
        ImageView mAdImage = new ImageView(getContext());
        mAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAdImage.setImageBitmap(bitmap);
        mAdImage.setId(R.id.y1z);
        // bitmap must be non-null here; these locals shadow the static height field.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LayoutParams imageParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParam.gravity = Gravity.CENTER;
        // With equal sides the test reduces to width < 150: a 100 x 100 image keeps its pixel
        // size, centred, while a 200 x 200 or non-square image fills the cover.
        if (width == height && (width < 150.0F || height < 150.0F)) {
            imageParam.width = width;
            imageParam.height = height;
        }
        // A mutable RGB_565 copy (2 bytes per pixel, no alpha) becomes mBitmap, so recycling it on
        // close leaves the caller's bitmap intact; the copy is drawn as the cover beneath
        // mAdImage.
        mBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillCoverView(mCoverView, mBitmap);
        mCoverView.addView(mAdImage, imageParam);
        addAdInfoViews(mActionLayout);
    }


}
