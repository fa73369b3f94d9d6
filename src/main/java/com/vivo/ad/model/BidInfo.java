package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The bid an ad won with: the other network's token and the price.
 */
public class BidInfo {
    private final String token;
    private final int price;

    public BidInfo(JSONObject json) {
        token = json.optString("token");
        price = json.optInt("price");
    }

    public String getToken() {
        return token;
    }

    public int getPrice() {
        return price;
    }
}
