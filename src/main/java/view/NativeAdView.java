/*
 * Holds one native ad's fields as a loader sets them and gives them to the template views, often
 * under more than one getter name. Several getters share one field: the body backs getDescription
 * and scheduleTimeout, and the channel backs getButtonText, shutdown and getActionText. The
 * inherited bitmap, cachedBitmap and adView fields back the icon or logo, the media image and the
 * media view. destroy clears the view, the listeners and the network object, but keeps the texts,
 * bitmaps and image URLs.
 */
package view;

import ad.adapter.base.AdRequest;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * One loaded native ad: the texts, images and media view that the network's loader filled in
 * (app/ad/nativeexpress), read by the template views under ads/nativead.
 */
public class NativeAdView extends AdActionTypes {
    private static final String TAG = "NativeAdView";
    private final Context context;
    private String placementId;
    private String title;
    private String body;
    private String subtitle;
    private String channel;
    private Object extraData;
    private VideoListener videoListener;

    public NativeAdView(Context context, AdRequest adRequest) {
        super(adRequest);
        this.context = context;
    }

    public AdRequest getAdInfo() {
        return adRequest;
    }

    public int getTemplateType() {
        // 0 when the ad was built without a request.
        return adRequest != null ? adRequest.getTemplateType() : 0;
    }

    /** The network's own response object. */
    public Object getShared() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public View getView() {
        return adView;
    }

    /**
     * Writes the inherited adView, so getView and getAdView return the same view.
     */
    public void setView(View view) {
        adView = view;
    }

    /**
     * Icon and logo share one field. The bitmap set here is what getLogo and getBitmap return and
     * what addToGroup draws in the corner.
     */
    public void setIcon(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public Bitmap getLogo() {
        return bitmap;
    }

    public Bitmap getMediaBitmap() {
        return cachedBitmap;
    }

    /**
     * Read back by getMediaBitmap and getCachedBitmap.
     */
    public void setCachedBitmap(Bitmap bitmap) {
        cachedBitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDescription() {
        return body;
    }

    /** The advertiser line: the ad's description. */
    public String scheduleTimeout() {
        return body;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** The icon URL. */
    public String getSubtitle() {
        return subtitle;
    }

    /** The call to action (download state text). */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getButtonText() {
        return channel;
    }

    public String shutdown() {
        return channel;
    }

    public String getActionText() {
        return channel;
    }

    /**
     * Always null here, as are the company and version.
     */
    public String getAppName() {
        return null;
    }

    public String getCompany() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public void addItems(List<String> urls) {
        // Appends, so repeated calls add up and duplicates are kept. For example, adding [a] and
        // then [a, b] leaves [a, a, b].
        imageUrls.addAll(urls);
    }

    public String getImageUrl() {
        // The first URL added, or null when there are none.
        return imageUrls.isEmpty() ? null : imageUrls.get(0);
    }

    public void setClickListener(ViewBinderListener listener) {
        clickListener = listener;
    }

    public void setAdListener(AdListener listener) {
        setListener(listener);
    }

    /** The video events of a video ad, or null. */
    public VideoListener flush() {
        return videoListener;
    }

    /** A click on the app-info row (privacy, permissions, introduction). */
    public void handleAction(Click.Kind kind, View view) {
        // Only logs the kind; nothing else happens on the click.
        LogUtils.logInfo(TAG, "app info " + kind);
    }

    public void reportClick(AppInfo.Action action, View view) {
        LogUtils.logInfo(TAG, "app info " + action);
    }

    public void destroy() {
        // After this, getView, getShared and the click binding in applyLayout all see null, so a
        // destroyed ad registers no views.
        adView = null;
        clickListener = null;
        listener = null;
        extraData = null;
    }

    public interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }
}
