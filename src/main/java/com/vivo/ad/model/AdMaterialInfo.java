package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What an ad shows: its title, description, text lines, its images and how they are laid out.
 */
public class AdMaterialInfo {
    private final String title;
    private final String desc;
    private final List<AdTextItem> textItems = new ArrayList<>();
    private final String url;
    private final List<String> imageUrls = new ArrayList<>();
    private final int imageStyle;

    public AdMaterialInfo(JSONObject json) {
        title = json.optString("title");
        desc = json.optString("desc");
        JSONArray texts = json.optJSONArray("textItems");
        for (int i = 0; texts != null && i < texts.length(); i++) {
            textItems.add(new AdTextItem(texts.optJSONObject(i)));
        }
        url = json.optString("url");
        JSONArray urls = json.optJSONArray("imageUrls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            imageUrls.add(urls.optString(i));
        }
        imageStyle = json.optInt("imageStyle");
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<AdTextItem> getTextItems() {
        return textItems;
    }

    /** The main image (or the video's cover) that the ad page blurs behind its content. */
    public String getUrl() {
        return url;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getImageStyle() {
        return imageStyle;
    }
}
