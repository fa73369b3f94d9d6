/*
 * Builds a full-screen native ad view. initViews inflates a main layout holding a media container
 * and logo, plus a separate info layout whose title, description and button text come from
 * nativeAd; it registers those three text views in viewList and stores a ViewHolder builder in
 * holderBuilder. addContentView and showImage then fill the media container and the icon, and
 * showImage keeps a bitmap copy as backgroundBitmap, which onAdClosed recycles. Both depend on
 * fields that initViews assigns, so initViews must run first.
 */
package ads.nativead.core.view.impl;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import view.ViewHolder;
import ads.nativead.view.NativeAdBaseView;
import image.loader.cache.ImageCache;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;

public class NativeAdView extends NativeAdBaseView {

    private static final String TAG = NativeAdView.class.getSimpleName();
    private OnClickListener onClickListener;
    /**
     * Holds whichever bitmap was stored last: the RGB_565 copy made in showImage, or a bitmap
     * loaded asynchronously in addBackground. It is owned here so that onAdClosed can recycle it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Lives in infoLayout, not adLayout. Both showImage and addContentView write into it.
     */
    private ImageView iconView;
    private AspectRatioFrameLayout mediaContainer;
    private View adLayout;
    private ImageView logoView;
    /**
     * Inflated without a parent and never added to this view. The host attaches it through
     * getContentView.
     */
    private RelativeLayout infoLayout;

    public NativeAdView(@NonNull Context context, view.NativeAdView ad) {
        super(context, ad);
    }

    /** The full-screen host shows the ad as soon as it is made. */
    @Override
    public boolean isAutoShow() {
        return true;
    }

    /**
     * Assigns mediaContainer and iconView, which addContentView and showImage use. It also reads
     * the title, description, button text and logo from nativeAd, so nativeAd must already be set
     * when this runs.
     */
    @Override
    public void initViews() {
        //创建广告布局视图
        adLayout = View.inflate(getContext(), R.layout.u1r, null);
        //创建ViewHolder的时候，要关联布局
        ViewHolder.Builder builder = new ViewHolder.Builder(adLayout);
        builder.setTitleId(R.id.czw);
        // The builder is kept in the base-class field so the later set*Id calls configure the same
        // builder.
        holderBuilder = builder;
        // 媒体内容容器
        mediaContainer = adLayout.findViewById(R.id.czw);
        // 广告的logo
        logoView = adLayout.findViewById(R.id.ad_logo);
        // 创建广告与广告按钮的布局
        infoLayout = (RelativeLayout) View.inflate(getContext(), R.layout.s5d, null);
        // 广告标题
        TextView tvTitle = infoLayout.findViewById(R.id.tv_tittle);
        // 广告图标
        iconView = infoLayout.findViewById(R.id.iy0);
        holderBuilder.setPriceId(R.id.tv_tittle);
        // 广告描述
        TextView tvDes = infoLayout.findViewById(R.id.tv_desc);
        holderBuilder.setIconId(R.id.tv_desc);
        // 广告按钮
        TextView tvBtn = infoLayout.findViewById(R.id.tv_btn);
        holderBuilder.setAdvertiserId(R.id.tv_btn);
        holderBuilder.setTitleId(R.id.czw);
        // 设置广告的标题
        tvTitle.setText(nativeAd.getTitle());
        // 设置广告的描述
        tvDes.setText(nativeAd.getDescription());
        // 设置广告按钮上文字
        tvBtn.setText(nativeAd.getButtonText());
        // 把广告标题、描述和按钮放入集合
        viewList.add(tvTitle);
        viewList.add(tvDes);
        viewList.add(tvBtn);
        // 设置广告的logo
        if (nativeAd.getLogo() != null) {
            logoView.setImageBitmap(nativeAd.getLogo());
        }
        // The whole ad layout fills this view and is centered in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 广告布局整体加入容器
        addView(adLayout, params);
    }

    // 有位图时直接铺满容器；否则按地址异步加载，加载失败或无地址时设置纯色背景
    private void addBackground(AspectRatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight();
            ImageView bitmapView = createImageView(getContext(), bitmap);
            // CENTER_CROP fills the container and crops whatever overflows. For example, a
            // 1000x500 bitmap in a 500x500 container keeps scale 1 and shows the middle 500
            // columns.
            bitmapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(bitmapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // The shadow is added after the image so it draws on top. FIT_XY stretches it to the
            // container whatever its aspect ratio.
            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.uq_);
            container.addView(shadowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // The fallback address is whatever getTitle() returns. A null or empty value goes to
            // the solid-colour branch.
            String url = getTitle();
            if (!TextUtils.isEmpty(url)) {
                // An empty image view is added now so the image-below-shadow stacking is fixed
                // before the asynchronous load finishes.
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.gravity = Gravity.CENTER;
                container.addView(imageView, layoutParams);

                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.uq_);
                container.addView(shadowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(url, new ImageCache.ImageCallback() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap loadedBitmap) {
                        // If adInfo has been cleared by the time the load finishes, the callback
                        // only logs and leaves the views untouched.
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 148),
                                    StringDecoder.decode(new byte[]{}, 161));
                            return;
                        }

                        // A successful callback with no bitmap is treated like a failure: the
                        // container gets a solid colour instead.
                        if (loadedBitmap == null) {
                            LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 243));
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 245)));
                            return;
                        }

                        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 60));
                        // Kept in the field so onAdClosed can recycle it later.
                        backgroundBitmap = loadedBitmap;
                        imageView.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onError(String imageUrl, String errMsg) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 59),
                                    StringDecoder2.decode(new byte[]{}, 255));
                            return;
                        }

                        // The loader's error message is appended to the log line before the colour
                        // fallback is applied.
                        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 217) + errMsg);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 16)));
                    }
                });

            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 217)));
            }
        }

        // Runs after either branch. In the URL branch this happens before the callback fires.
        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 233));
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 112);
    }

    /**
     * The given view fills mediaContainer. When the ad has an image URL, Glide loads it into the
     * icon, bound to the lifecycle of the view's context; a null or empty URL skips the load.
     */
    @Override
    public void addContentView(View view) {
        // 将传入的View添加到媒体容器
        mediaContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 有图片地址时加载到图标上
        if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
            Glide.with(view.getContext()).load(nativeAd.getImageUrl()).into(iconView);
        }
    }

    @Override
    public void onAdClosed() {
        LogUtils.logDebug(TAG, StringDecoder.decode(new byte[]{}, 83) + adInfo.getAdId());
        super.onAdClosed();
        // The isRecycled check prevents recycling twice, and nulling the field makes later calls
        // skip it.
        Bitmap bitmap = backgroundBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Returns null until initViews has run.
     */
    public RelativeLayout getContentView() {
        return infoLayout;
    }

    @Override
    public void showImage(Bitmap bitmap) {
        // bitmapView is added to mediaContainer last, so it sits above the background and shadow
        // that addBackground adds.
        ImageView bitmapView = new ImageView(getContext());
        bitmapView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bitmapView.setImageBitmap(bitmap);
        bitmapView.setId(R.id.y1z);
        // 将图片在小图标处显示出来
        iconView.setImageBitmap(bitmap);
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 小图按原始尺寸显示
        if (bitWidth < 150 || bitHeight < 150) {
            params.width = bitWidth;
            params.height = bitHeight;
        }
        // A mutable RGB_565 copy uses 2 bytes per pixel and has no alpha. Recycling it on close
        // leaves the caller's bitmap untouched.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        // With a non-null copy, addBackground takes its direct branch and lays the cropped image
        // and shadow behind bitmapView.
        addBackground(mediaContainer, backgroundBitmap);
        // 图片添加到容器的最中间
        mediaContainer.addView(bitmapView, params);
    }

    /**
     * Always reports the layout as applied; no work is done here.
     */
    @Override
    public boolean applyLayout() {
        return true;
    }
}
