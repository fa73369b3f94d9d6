/*
 * Builds an ad overlay for a RelativeLayout parent from four views: a full-size white background,
 * a full-size H5 web view over it, a tag view in the top-left corner and a text button in the
 * top-right. The constructor creates and styles all four views once. attachViews adds them to a
 * parent, and the order in which it adds them sets which view is drawn on top; detachViews removes
 * them. loadAd binds ad data to the web view, but the page only starts loading when attachViews
 * first adds the web view to a parent. pause, resume, setFrom, setWebCallback and destroy pass
 * straight through to the web view.
 */
package com.vivo.mobilead.unified.base.view.light;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 白色背景、H5页面、左上角标签和右上角按钮组成的展示view
 */
public class AdOverlayView {

    private View backgroundView;
    private AdWebView2 h5View;
    private AdTagView tagView;
    private TextView actionButton;

    /**
     * Read only once in initViews as the button label, so changing this field afterwards does not
     * change the button text.
     */
    private String labelText = StringDecoder.decode(new byte[]{}, 208);

    public AdOverlayView(Context context) {
        initViews(context);
    }

    /**
     * Only creates the views and sets their styles and layout params; nothing is added to a parent
     * here, so the views stay off-screen until attachViews.
     */
    private void initViews(Context context) {
        // 先加一个全屏的白色背景view
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(backgroundParams);
        // webview
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        h5View = new AdWebView2(context);
        h5View.setLayoutParams(webParams);
        // 右上角按钮
        actionButton = new TextView(context);
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setShape(GradientDrawable.RECTANGLE);
        buttonBg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 194)));
        buttonBg.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 221)));
        buttonBg.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        actionButton.setText(labelText);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 191)));
        actionButton.setBackground(buttonBg);
        // The button has a fixed size in dp (54.67 wide, 25.33 high), so it does not grow to fit
        // its text.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 54.67f), DensityUtils.dp2px(context, 25.33f));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read only once, at construction: the right margin is 20dp in portrait and
        // 24.66dp otherwise, and it is not worked out again if the device rotates later.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            buttonParams.rightMargin = DensityUtils.dp2px(context, 20f);
        }else {
            buttonParams.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        buttonParams.topMargin = DensityUtils.dip2px(context, 19.33f);
        actionButton.setLayoutParams(buttonParams);
        // 左上角标签
        tagView = new AdTagView(context);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setShape(GradientDrawable.RECTANGLE);
        tagBg.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 46)));
        tagBg.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 64)));
        tagBg.setCornerRadius(DensityUtils.dp2px(context, 3f));
        tagView.setTagBackground(tagBg);
        tagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagParams.leftMargin = DensityUtils.dip2px(context, 20);
        tagParams.topMargin = DensityUtils.dip2px(context, 25);
        tagView.setLayoutParams(tagParams);
    }

    /**
     * Returns true only when parent and the web view are both non-null and the web view is a
     * direct child of parent.
     */
    public boolean containsH5View(RelativeLayout parent) {
        if (parent == null || h5View == null) {
            return false;
        }
        return parent.indexOfChild(h5View) >= 0;
    }

    public void pause() {
        if (h5View != null) {
            h5View.pause();
        }
    }

    public void resume() {
        if (h5View != null) {
            h5View.resume();
        }
    }

    /**
     * Binds data without starting a load; the page is loaded by attachViews on the call that adds
     * the web view to a parent.
     */
    public void loadAd(AdItem2 adItem, String src, BackUrlInfo backUrlInfo, int from_splash, int native_type_30) {
        h5View.setSmartH5(true);
        h5View.bindData(adItem, src, backUrlInfo, from_splash, native_type_30);
    }

    public void setFrom(int from) {
        if (h5View != null) {
            h5View.setFrom(from);
        }
    }

    /**
     * Each view is added only if it is not already a child, so repeated calls never add
     * duplicates, and views added later draw above earlier ones. The preload flag is cleared and
     * load runs only on the call that adds the web view, so attaching again after detachViews
     * loads the page again. The button is added only when isFullScreen is true and is removed when
     * it is false.
     */
    public void attachViews(RelativeLayout parent, boolean isFullScreen) {
        if (parent == null) {
            return;
        }
        if (parent.indexOfChild(backgroundView) < 0) {
            parent.addView(backgroundView);
        }
        if (parent.indexOfChild(h5View) < 0) {
            parent.addView(h5View);
            h5View.setPreloadFlag(0);
            h5View.load();
        }
        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }
        if (isFullScreen) {
            if (parent.indexOfChild(actionButton) < 0) {
                parent.addView(actionButton);
            }
        } else {
            if (parent.indexOfChild(actionButton) >= 0) {
                parent.removeView(actionButton);
            }
        }
    }
    /**
     * Removes all four views without destroying the web view, so the overlay can be attached
     * again; destroy has to be called on its own.
     */
    public void detachViews(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        parent.removeView(backgroundView);
        parent.removeView(h5View);
        parent.removeView(tagView);
        parent.removeView(actionButton);
    }

    public void setWebCallback(WebCallback webCallback){
        h5View.setWebCallback(webCallback);
    }

    /**
     * Takes the logo bitmap from PageCache by logoUrl and passes it to the tag view along with
     * title and tag.
     */
    public void showTag(String logoUrl, String title, String tag) {
        if (tagView != null) {
            Bitmap bitmap = PageCache.getInstance().getBitmap(logoUrl);
            tagView.setTagContent(bitmap, title, tag, false);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        if (actionButton != null) {
            actionButton.setOnClickListener(listener);
        }
    }

    /**
     * Releases only the web view; the views stay in any parent until detachViews removes them.
     */
    public void destroy(){
        if (h5View != null) {
            h5View.destroy();
        }
    }
}
