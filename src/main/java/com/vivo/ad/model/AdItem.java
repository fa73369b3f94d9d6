/*
 * Each text field is read with optString, so a missing key gives an empty string. Sub-reasons are
 * built through parseList, which creates an AdItem for each nested object, so one call parses a
 * reason tree to any depth.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A dislike reason of an ad: id, title, sub-title, description, icon and its sub-reasons.
 */
public class AdItem {
    private final String id;
    private final String title;
    private final String subTitle;
    private final String description;
    private final String iconUrl;
    private final ArrayList<AdItem> subItems;

    public AdItem(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        subTitle = json.optString("subTitle");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        subItems = parseList(json.optJSONArray("subItems"));
    }

    /**
     * Returns null rather than an empty list when the array is absent, so callers of getSubItems
     * must check for null. Entries that are not objects are skipped, so [{...}, 5] yields one
     * item.
     */
    static ArrayList<AdItem> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<AdItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new AdItem(item));
            }
        }
        return items;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the field's own list, so a caller's changes to it show here as well.
     */
    public ArrayList<AdItem> getSubItems() {
        return subItems;
    }
}
