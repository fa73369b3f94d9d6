package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * What an ad's click does (type 1: open the app through its deep link).
 */
public class ActionInfo {
    private final int type;

    public ActionInfo(JSONObject json) {
        type = json.optInt("type");
    }

    public int getType() {
        return type;
    }
}
