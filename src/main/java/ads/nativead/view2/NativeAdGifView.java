/*
 * Builds a floating native ad box whose position and size come from the ad's x, y, width and
 * height parameters. initViews creates the content, cover and action frames in code, registers
 * them with a ViewHolder builder, and reads an optional alpha parameter that also decides whether
 * a border is drawn. applyLayout must run after it, because it reads showBorder and adds the
 * cover, action row, border and close button to the content frame. addContentView and showImage
 * then fill the cover frame with the ad view or a bitmap.
 */
package ads.nativead.view2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ads.nativead.view.NativeAdBaseView;
import view.NativeAdView;
import view.ViewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ui.toast.DensityUtils;
import app.util.LogUtils;
import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdGifView extends NativeAdBaseView {

    public LinearLayout mActionLayout;
    public FrameLayout mContentLayout;
    public AspectRatioFrameLayout mCoverView;
    /**
     * Set by initViews, true unless a parsed alpha is below 0.5, and read by applyLayout.
     */
    public boolean showBorder;

    public NativeAdGifView(@NonNull Context context, @NonNull NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public boolean applyLayout() {
        // Each value goes through Integer.parseInt, so a missing or non-numeric parameter throws
        // NumberFormatException out of this method. The four values are used as pixels, while the
        // margin and close-icon size are converted from dp.
        int x = Integer.parseInt(adInfo.getParam(StringDecoder.decode(new byte[]{}, 161)));
        int y = Integer.parseInt(adInfo.getParam(StringDecoder.decode(new byte[]{}, 49)));
        int width = Integer.parseInt(adInfo.getParam(StringDecoder.decode(new byte[]{}, 255)));
        int height = Integer.parseInt(adInfo.getParam(StringDecoder2.decode(new byte[]{}, 146)));
        int margin = DensityUtils.dpToPx(getContext(), 2);
        int imageSize = DensityUtils.dpToPx(getContext(), 15);

        // The cover is 6/5 as tall as it is wide; for example, a width of 300 gives 360, and
        // integer division rounds down.
        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(width, width * 6 / 5);
        contentParam.gravity = Gravity.CENTER;
        contentParam.setMargins(margin, margin, margin, margin);
        mContentLayout.addView(mCoverView, contentParam);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mContentLayout.addView(mActionLayout, lp);
        addAdInfoViews(mActionLayout);
        // Children are drawn in the order they are added: the border covers the cover and the
        // action row, and the close button, added last, sits above everything.
        if (showBorder) {
            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            mContentLayout.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView mImageView = new ImageView(getContext());
        mImageView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(imageSize, imageSize);
        imageParam.gravity = Gravity.RIGHT | Gravity.TOP;
        imageParam.setMargins(margin, margin, margin, margin);
        mContentLayout.addView(mImageView, imageParam);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }

        });
        // The whole box is placed at (x, y) in its parent through its left and top margins, and
        // sized width by height.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
        param.topMargin = y;
        param.leftMargin = x;
        setLayoutParams(param);
        setBackgroundColor(Color.WHITE);

        return true;
    }

    @Override
    public void initViews() {
        mContentLayout = new FrameLayout(getContext());
        mCoverView = new AspectRatioFrameLayout(getContext());
        mActionLayout = new LinearLayout(getContext());
        mActionLayout.setOrientation(LinearLayout.HORIZONTAL);
        // These ids match the card layout's ids, so the ViewHolder roles below refer to the cover
        // frame and the action row.
        mContentLayout.setId(R.id.oj0);
        mCoverView.setId(R.id.s6q);
        mActionLayout.setId(R.id.til);
        addView(mContentLayout);
        viewList.add(mContentLayout);
        ViewHolder.Builder builder = new ViewHolder.Builder(mContentLayout);
        builder.setTitleId(R.id.s6q);
        builder.setBodyId(R.id.til);
        this.holderBuilder = builder;
        // The border is on by default and stays on when the alpha parameter is absent, empty or
        // unparseable.
        showBorder = true;

        try {
            String alphaStr = adInfo.getParam(StringDecoder.decode(new byte[]{}, 6));
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 228) + alphaStr);
            if (alphaStr == null || alphaStr.isEmpty()) {
                return;
            }
            // The value is a percentage; 0 is treated as fully opaque
            float originAlpha = Float.parseFloat(alphaStr) / 100f;
            if (originAlpha == 0) {
                originAlpha = 1;
            }
            // For example, "40" gives 0.4 and hides the border, while "80" gives 0.8 and keeps it.
            showBorder = originAlpha >= 0.5f;
            setAlpha(originAlpha);
        } catch (Exception e) {
            // A NumberFormatException from parsing lands here, leaving the alpha unchanged and the
            // border on.
            e.printStackTrace();
        }

    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 151);
    }

    @Override
    public void addContentView(View adView) {
        // The ad view fills the cover frame, whose size applyLayout sets.
        mCoverView.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showImage(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        mCoverView.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
