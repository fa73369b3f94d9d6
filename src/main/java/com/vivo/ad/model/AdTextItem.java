package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One text line an ad brings (a title, a description, a reward count): its kind, its words and its number.
 */
public class AdTextItem {
    private int type;
    private String text;
    private final int value;

    public AdTextItem(JSONObject json) {
        type = json.optInt("type");
        text = json.optString("text");
        value = json.optInt("value");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }
}
