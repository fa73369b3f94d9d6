package view;

import ad.adapter.base.AdRequest;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The material of one loaded native ad as the template views use it: its request, images, the
 * network's own media view, and the registration of the bound views for clicks and exposure.
 */
public class AdActionTypes {
    protected final AdRequest adRequest;
    protected final List<String> imageUrls = new ArrayList<>();
    protected String source;
    protected Bitmap bitmap;
    protected Bitmap cachedBitmap;
    protected View adView;
    protected ViewBinderListener clickListener;
    protected AdListener listener;

    public AdActionTypes(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    /** The ad-source label shown beside the logo. */
    public String getSource() {
        return source;
    }

    /** The ad logo (the network's ad mark). */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    /** The network's own media view (a video), or null for an image ad. */
    public View getAdView() {
        return adView;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getFallbackUrl() {
        return null;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Hands the bound views to the network for click and exposure tracking. */
    public void applyLayout(ViewHolder holder, int displayMode, FrameLayout.LayoutParams params) {
        if (clickListener != null) {
            clickListener.onBindView(holder, holder.getViews(), params);
        }
    }

    /** Puts the ad logo into the bottom-right corner of the ad group. */
    public void addToGroup(ViewGroup group, int displayMode, ViewGroup.LayoutParams params) {
        if (bitmap == null || group == null) {
            return;
        }
        ImageView logo = new ImageView(group.getContext());
        logo.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.END);
        group.addView(logo, lp);
    }

    public interface AdListener {
    }

    public interface ViewBinderListener {
        void onBindView(ViewHolder holder, List<View> views, FrameLayout.LayoutParams params);
    }

    public static class AppInfo {
        public enum Action {PRIVACY, PERMISSION, INTRODUCE}
    }

    public static class Click {
        public enum Kind {PRIVACY, PERMISSION, INTRODUCE}
    }
}
