package com.vivo.ad.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * One ad as the ad server sends it: its app, its display config, dislike reasons and the user's state.
 */
public class AdItem2 {

    /** What the user did with the ad. */
    public static class Status {
        private volatile boolean disliked;

        public boolean isDisliked() {
            return disliked;
        }

        public void setDisliked(boolean disliked) {
            this.disliked = disliked;
        }
    }

    private final ArrayList<AdItem> reasons;
    private final AdAppInfo appInfo;
    private final AdConfig adConfig;
    private final float score;
    private final String downloadCount;
    private final boolean webOption;
    private final String actionText;
    private final String buttonColor;
    private final BidInfo bidInfo;
    private final boolean feedbackEnabled;
    private final Status status = new Status();
    private final int adType;
    private final int jumpType;
    private volatile boolean rendered;
    private final AdDetail adDetail;
    private final AdMaterialInfo material;
    private final int vcodeType;
    private final int materialType;
    private final String backgroundImage;
    private final boolean asyncImageLoad;
    private final AdNativeInfo widgetInfo;
    private final AdNativeInfo iconInfo;
    private final String sourceTag;
    private final String smartH5Url;
    private final H5Config h5Config;
    private final InteractInfo interactInfo;
    private final ActionInfo actionInfo;
    private final LinkedHashMap<Integer, LinkedList<LayerConfig>> floatLayerConfigs = new LinkedHashMap<>();
    private final String adId;
    private final String adToken;
    private final String description;
    private final int adStyle;
    private final String endPageUrl;
    private final String lottieUrl;
    private final String lottieKey;
    private final AdExtInfo extInfo;
    private long showTime;
    private long startTime;

    public AdItem2(JSONObject json) {
        reasons = AdItem.parseList(json.optJSONArray("reasons"));
        JSONObject app = json.optJSONObject("appInfo");
        appInfo = app == null ? null : new AdAppInfo(app);
        JSONObject config = json.optJSONObject("adConfig");
        adConfig = config == null ? null : new AdConfig(config);
        score = (float) json.optDouble("score", 0);
        downloadCount = json.optString("downloadCount");
        webOption = json.optBoolean("webOption");
        actionText = json.optString("actionText");
        buttonColor = json.optString("buttonColor");
        JSONObject bid = json.optJSONObject("bidInfo");
        bidInfo = bid == null ? null : new BidInfo(bid);
        feedbackEnabled = json.optBoolean("feedback");
        adType = json.optInt("adType");
        jumpType = json.optInt("jumpType");
        JSONObject detail = json.optJSONObject("adDetail");
        adDetail = detail == null ? null : new AdDetail(detail);
        JSONObject materialJson = json.optJSONObject("material");
        material = materialJson == null ? null : new AdMaterialInfo(materialJson);
        vcodeType = json.optInt("vcodeType");
        materialType = json.optInt("materialType");
        backgroundImage = json.optString("backgroundImage");
        asyncImageLoad = json.optBoolean("asyncImageLoad");
        adId = json.optString("adId");
        adToken = json.optString("adToken");
        description = json.optString("description");
        adStyle = json.optInt("adStyle");
        endPageUrl = json.optString("endPageUrl");
        lottieUrl = json.optString("lottieUrl");
        lottieKey = json.optString("lottieKey");
        JSONObject ext = json.optJSONObject("extInfo");
        extInfo = ext == null ? null : new AdExtInfo(ext);
        JSONObject widget = json.optJSONObject("widgetInfo");
        widgetInfo = widget == null ? null : new AdNativeInfo(widget);
        JSONObject icon = json.optJSONObject("iconInfo");
        iconInfo = icon == null ? null : new AdNativeInfo(icon);
        sourceTag = json.optString("sourceTag");
        smartH5Url = json.optString("smartH5Url");
        JSONObject h5 = json.optJSONObject("h5Config");
        h5Config = h5 == null ? null : new H5Config(h5);
        JSONObject interact = json.optJSONObject("interactInfo");
        interactInfo = interact == null ? null : new InteractInfo(interact);
        JSONObject action = json.optJSONObject("actionInfo");
        actionInfo = action == null ? null : new ActionInfo(action);
        JSONArray layers = json.optJSONArray("floatLayers");
        for (int i = 0; layers != null && i < layers.length(); i++) {
            JSONObject layer = layers.optJSONObject(i);
            if (layer != null) {
                LayerConfig layerConfig = new LayerConfig(layer);
                LinkedList<LayerConfig> sceneLayers = floatLayerConfigs.get(layerConfig.getScene());
                if (sceneLayers == null) {
                    sceneLayers = new LinkedList<>();
                    floatLayerConfigs.put(layerConfig.getScene(), sceneLayers);
                }
                sceneLayers.add(layerConfig);
            }
        }
    }

    public ArrayList<AdItem> getReasons() {
        return reasons;
    }

    public Status getStatus() {
        return status;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public float getScore() {
        return score;
    }

    public String getActionText() {
        return actionText;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    /** Whether its web page may open other apps (deeplinks, store pages). */
    public boolean getWebOption() {
        return webOption;
    }

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    /** Ad kinds (adType): 1 quick app (rpk), 2 appointment, 3 mini program, 4 icon only; others open a page or an app. */
    public boolean isRpkAd() {
        return adType == 1;
    }

    public boolean isAppointmentAd() {
        return adType == 2;
    }

    public boolean isMiniProgramAd() {
        return adType == 3;
    }

    /** The server's jump type: how a click opens the ad. */
    public int getJumpType() {
        return jumpType;
    }

    /** Set once a template has drawn the ad. */
    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    /** An ad that shows only its app's icon and name. */
    public boolean isIconOnlyAd() {
        return adType == 4;
    }

    /** An ad that opens its app by a deep link. */
    public boolean isAppLinkAd() {
        return appInfo != null && !TextUtils.isEmpty(appInfo.getDeepLink());
    }

    public AdDetail getAdDetail() {
        return adDetail;
    }

    public AdMaterialInfo getMaterial() {
        return material;
    }

    public int getVcodeType() {
        return vcodeType;
    }

    /** What the ad shows: 2, 8 and 12 are images. */
    public int getMaterialType() {
        return materialType;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /** Whether its images are loaded when shown rather than cached beforehand. */
    public boolean isAsyncImageLoad() {
        return asyncImageLoad;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdToken() {
        return adToken;
    }

    public String getDescription() {
        return description;
    }

    /** How a click opens the ad (adStyle): 1 its web page; 9 a video with an action link (see getExtInfo). */
    public int getAdStyle() {
        return adStyle;
    }

    public boolean isLinkAd() {
        return adStyle == 1;
    }

    /** The page to open when its video ends ("" shows the end card). */
    public String getEndPageUrl() {
        return endPageUrl;
    }

    /** The video (or animation) the reward page plays, and its cache key. */
    public String getLottieUrl() {
        return lottieUrl;
    }

    public String getLottieKey() {
        return lottieKey;
    }

    public AdExtInfo getExtInfo() {
        return extInfo;
    }

    /** When the ad was shown and its play started (ms). */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The widget beside the ad's button. */
    public AdNativeInfo getWidgetInfo() {
        return widgetInfo;
    }

    /** The widget in the ad's corner, over its close button. */
    public AdNativeInfo getIconInfo() {
        return iconInfo;
    }

    /** The ad network the ad came through, handed on with its reports. */
    public String getSourceTag() {
        return sourceTag;
    }

    /** The smart H5 page the ad opens in its web view. */
    public String getSmartH5Url() {
        return smartH5Url;
    }

    public H5Config getH5Config() {
        return h5Config;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    /** The float layers over the ad's video by scene, in the order the server lists them. */
    public LinkedHashMap<Integer, LinkedList<LayerConfig>> getFloatLayerConfigs() {
        return floatLayerConfigs;
    }
}
