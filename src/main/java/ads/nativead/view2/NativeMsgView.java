/*
 * Shows a native ad as a wide message strip with an animated background and a close button.
 * initViews inflates the layout and stores the media frame, close button and background image.
 * applyLayout reads those fields, so it must run after initViews; it sizes the strip from the ad's
 * template type. When the strip is wider than a shared container found through AdManager,
 * applyLayout widens that container and keeps its old width in savedWidth. onAdClosed puts that
 * width back before the base close logic runs, and ad content and images go into the media frame.
 */
package ads.nativead.view2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.toast.DensityUtils;
import ad.adapter.base.AdManager;
import view.NativeAdView;
import view.ViewHolder;
import ads.nativead.view.NativeAdBaseView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;

public class NativeMsgView extends NativeAdBaseView {
    // 根布局
    public View rootView;
    // 媒体布局
    public AspectRatioFrameLayout mediaView;
    // 关闭按钮
    public ImageView actionButton;
    // 消息背景
    public ImageView gifView;
    // 记录未改变前的宽度
    public int savedWidth;

    //
    // Constructor
    // =========================================
    public NativeMsgView(@NonNull Context context, NativeAdView adView) {
        super(context, adView);
    }

    /**
     * 调整
     */
    @Override
    public boolean applyLayout() {
        int interactionType = nativeAd.getTemplateType();
        // This is the strip height in pixels, and the strip width is always six times it. The
        // default of 50dp gives a 300dp strip and leaves the close button height unchanged.
        int phoneWidth = DensityUtils.toPx(getContext(), 50.0F);
        ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
        // Type 8 gives a strip 100dp high and 600dp wide with a 20dp close button. Type 7 gives
        // 80dp by 480dp, also with a 20dp button. At density 2, type 8 comes to 200px by 1200px
        // with a 40px button.
        if (interactionType == 8) {
            phoneWidth = DensityUtils.toPx(getContext(), 100.0F);
            layoutParams.height = phoneWidth / 5;
            actionButton.setLayoutParams(layoutParams);
        } else if (interactionType == 7) {
            phoneWidth = DensityUtils.toPx(getContext(), 80.0F);
            layoutParams.height = phoneWidth / 4;
            actionButton.setLayoutParams(layoutParams);
        }
        int width = phoneWidth * 6;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, phoneWidth);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);

        // The background image is sized to match the strip exactly.
        ViewGroup.LayoutParams gifLayoutParams = gifView.getLayoutParams();
        gifLayoutParams.width = width;
        gifLayoutParams.height = phoneWidth;
        gifView.setLayoutParams(gifLayoutParams);

        // 修改动态消息窗口宽度
        ViewGroup contentView = AdManager.getManager().findContainer(StringDecoder.decode(new byte[]{}, 81));
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            int layoutWidth = lp.width;
            // The container is only ever made wider. If it is already at least as wide as the
            // strip, it keeps its width and savedWidth is left as it was.
            if (width > layoutWidth) {
                savedWidth = layoutWidth;
                lp.width = width;
                contentView.setLayoutParams(lp);
            }
        }
        return true;
    }


    /**
     * 初始化界面
     */
    @Override
    public void initViews() {
        // 初始布局
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.xbw, null);
        addView(rootView);
        mediaView = rootView.findViewById(R.id.s6q);
        actionButton = rootView.findViewById(R.id.agc);

        LinearLayout bodyButton = rootView.findViewById(R.id.til);
        gifView = rootView.findViewById(R.id.gob);

        ViewHolder.Builder holder = new ViewHolder.Builder(rootView);
        holder.setTitleId(R.id.s6q);
        holder.setBodyId(R.id.til);
        this.holderBuilder = holder;

        int h = 160;
        int w = 256;

        // 256/160 keeps the media frame at a 1.6 width-to-height ratio.
        this.mediaView.setAspectRatio((float) w / h);
        this.mediaView.setMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);

        // 添加广告信息
        addAdInfoViews(bodyButton);

        this.viewList.add(rootView);
        this.viewList.add(mediaView);

        // 设置监听器
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 110);
    }

    /**
     * 添加自己内容
     */
    @Override
    public void addContentView(View view) {
        this.mediaView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 关闭广告
     */
    @Override
    public void onAdClosed() {
        // 恢复
        ViewGroup contentView = AdManager.getManager().findContainer(StringDecoder.decode(new byte[]{}, 173));
        if (contentView != null) {
            // The container is reset only when applyLayout saved a width, and this happens before
            // super.onAdClosed runs.
            if (savedWidth > 0) {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                lp.width = savedWidth;
                contentView.setLayoutParams(lp);
            }
        }

        super.onAdClosed();
    }

    /**
     * 显示信息
     */
    @Override
    public void showImage(Bitmap bitmap) {
        // Each call adds another ImageView on top of earlier children of the media frame. It fills
        // the frame's height and keeps the bitmap's proportions.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaView.addView(imageView, params);
    }
}
