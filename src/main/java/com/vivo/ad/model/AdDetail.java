package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad's display details as the ad server sends them: the advertiser's text, the reward page's card
 * and play settings; init() reads the reward settings ("reward") when the page is set up.
 */
public class AdDetail {
    private final String advertiserText;
    private final int templateType;
    private final int cardStyle;
    private final int cardConfig;
    private final int adType;
    private final int skipPercent;
    private final int checkInterval;
    private final long endCardTime;
    private final List<AdTextItem> textItems = new ArrayList<>();
    private final JSONObject reward;
    private int rewardSeconds;
    private long delayMillis;
    private boolean progressEnabled;
    private int defaultState;
    private boolean muted;

    public AdDetail(JSONObject json) {
        advertiserText = json.optString("advertiserText");
        templateType = json.optInt("templateType");
        cardStyle = json.optInt("cardStyle");
        cardConfig = json.optInt("cardCountdown");
        adType = json.optInt("adType");
        skipPercent = json.optInt("skipPercent", 80);
        checkInterval = json.optInt("checkInterval", 5);
        endCardTime = json.optLong("endCardTime");
        JSONArray texts = json.optJSONArray("textItems");
        for (int i = 0; texts != null && i < texts.length(); i++) {
            textItems.add(new AdTextItem(texts.optJSONObject(i)));
        }
        reward = json.optJSONObject("reward");
        muted = json.optBoolean("muted");
    }

    /** Reads the reward settings: seconds to the reward, card delay, progress bar, play state and mute. */
    public void init() {
        JSONObject settings = reward == null ? new JSONObject() : reward;
        rewardSeconds = settings.optInt("seconds", 30);
        delayMillis = settings.optLong("delay");
        progressEnabled = settings.optBoolean("progress", true);
        defaultState = settings.optInt("playState");
        muted = settings.optBoolean("muted", muted);
    }

    public String getAdvertiserText() {
        return advertiserText;
    }

    /** 1: the page's popups show the reward card. */
    public int getTemplateType() {
        return templateType;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    /** Seconds the reward card counts down. */
    public int getCardConfig() {
        return cardConfig;
    }

    /** Flags of the ad's page (see DeepLinkUtil.getValue). */
    public int getAdType() {
        return adType;
    }

    /** Percent of the video after which it may be skipped. */
    public int getSkipPercent() {
        return skipPercent;
    }

    /** Progress ticks between two checks that the video still plays. */
    public int getCheckInterval() {
        return checkInterval;
    }

    /** Delay (ms) of the end card's exposure report. */
    public long getEndCardTime() {
        return endCardTime;
    }

    public List<AdTextItem> getTextItems() {
        return textItems;
    }

    public int getRewardSeconds() {
        return rewardSeconds;
    }

    /** Seconds before the click text shows on the end page. */
    public long getDelayMillis() {
        return delayMillis;
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public boolean isMuted() {
        return muted;
    }
}
