/*
 * Carries report parameters on top of ReportInfo's fields: fromMap reads an enabled flag and a
 * second extra value from a string map, then lets ReportInfo.fromMap fill the inherited fields,
 * and toMap writes them back before fillMap adds the rest. Most accessors read or write inherited
 * fields under other names, so several getters return the same value.
 */
package com.vivo.sdkplugin.report;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PayParams extends ReportInfo {


    private String extraInfo2;
    public boolean enabled = false;

    /**
     * Returns null for a null or empty map after logging, so callers must check the result.
     */
    public static PayParams fromMap(Map<String, String> params) {
        if (params == null || params.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 42));
            return null;
        }
        PayParams obaaParams = new PayParams();
        String enabled = params.get(StringDecoder2.decode(new byte[]{}, 54));
        if (!TextUtils.isEmpty(enabled)) {
            // Only the exact text "1" sets true; "0" or "true" set false, and a missing or empty
            // value keeps the default false.
            obaaParams.setEnabled(String.valueOf(1).equals(enabled));
        }

        String extraInfo2Str = params.get(StringDecoder2.decode(new byte[]{}, 17));
        if (!TextUtils.isEmpty(extraInfo2Str)) {
            obaaParams.setExtraInfo2(extraInfo2Str);
        }

        // Inherited fields are filled after the two own keys, from the same map.
        ReportInfo.fromMap(params, obaaParams);

        return obaaParams;
    }

    public boolean isReady() {
        // Ready only once parentId, set through setOwnerId or the base map, is non-empty.
        return !TextUtils.isEmpty(parentId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();

        // Written as "1" or "0", the same form fromMap accepts.
        String enabledStr = String.valueOf(enabled ? 1 : 0);
        params.put(StringDecoder2.decode(new byte[]{}, 197), enabledStr);

        if (!TextUtils.isEmpty(extraInfo2)) {
            params.put(StringDecoder.decode(new byte[]{}, 102), extraInfo2);
        }

        // fillMap adds the inherited fields to the same map after the own keys.
        fillMap(params);

        return params;
    }

    /**
     * Prefers parentId and falls back to appVersion, so a value set with setIdentifier is returned
     * only while parentId is empty.
     */
    public String getIdentifier() {
        if (!TextUtils.isEmpty(parentId)) {
            return parentId;
        } else {
            return appVersion;
        }
    }

    public void setIdentifier(String identifier) {
        this.appVersion = identifier;
    }

    public void setOwnerId(String ownerId) {
        this.parentId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Same field as getUserId, so setOpenId changes both.
     */
    public String getOpenId() {
        return userId;
    }

    public void setOpenId(String openId) {
        this.userId = openId;
    }

    public String getUserName() {
        return appName;
    }

    public void setUserName(String userName) {
        this.appName = userName;
    }

    public void setUsername(String userName) {
        this.appName = userName;
    }

    public String getNickname() {
        return appName;
    }

    public String getMaskedName() {
        return appName;
    }

    public String getToken() {
        return token;
    }

    public String getAuthToken() {
        return token;
    }

    public String getAccessToken() {
        return token;
    }

    public void setAccessToken(String accessToken) {
        this.token = accessToken;
    }

    public String getVersion() {
        return appKey;
    }

    public void setVersion(String version) {
        this.appKey = version;
    }

    public void setOrderNo(String orderNo) {
        this.extraInfo = orderNo;
    }

    public String getPluginName() {
        return pageUrl;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    @Override
    public String toString() {
        // Lists the fields only when LOG.DEBUG is on; otherwise the base class text is used.
        if (LOG.DEBUG) {
            return StringDecoder.decode(new byte[]{}, 102) + appVersion + StringDecoder2.decode(new byte[]{}, 213) + parentId + StringDecoder.decode(new byte[]{}, 173) + appKey + StringDecoder.decode(new byte[]{}, 186) + enabled + StringDecoder2.decode(new byte[]{}, 206) + deviceId + StringDecoder.decode(new byte[]{}, 56);
        } else {
            return super.toString();
        }
    }
}
