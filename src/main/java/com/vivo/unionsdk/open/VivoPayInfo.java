/*
 * Holds one game order, built through Builder and then given account data (uid, token, extUid) and
 * flags through setters. toMapParams turns it into a string map, with the extras put in first and
 * the fixed keys written over them. unitConvert rewrites the amount in place. getCallbackKey ties
 * the order to its pay callback by the order number.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** The game's order as handed to payV2 and the other pay calls. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String uid;
    private String token;
    private String accessOpenid;
    private String cpAgreementNo;
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Extra parameters added by the builder; the field is final, but its contents stay mutable
     * through getExtraMap.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    /**
     * Private, so outside code gets instances only from Builder.
     */
    private VivoPayInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /** A second account number (the agreement number) rides with the order. */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    /** Older vendor apps take the amount in yuan, not in fen. */
    public void unitConvert() {
        if (!TextUtils.isEmpty(orderAmount)) {
            // "600" becomes "6.00" and "1" becomes "0.01". Each call moves the point two more
            // places, so a second call turns "6.00" into "0.0600". Text that is not a decimal
            // number makes BigDecimal throw NumberFormatException.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        }
    }

    /** The key under which the pay callback of this order waits for its result. */
    public String getCallbackKey() {
        // The order number doubles as the key, so two orders with the same cpOrderNo share one
        // key.
        return cpOrderNo;
    }

    public Map<String, String> toMapParams() {
        // Starts from a copy of extraMap, so the fixed keys written after it win: an extra named
        // "uid" is replaced by the uid field even when that field is null. The order number goes
        // out under cpOrderNumber; transNo, accessOpenid, cpAgreementNo and withHoldPay are not in
        // the map.
        Map<String, String> map = new HashMap<>(extraMap);
        map.put("appId", appId);
        map.put("cpOrderNumber", cpOrderNo);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("extUid", extUid);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        map.put("uid", uid);
        map.put("token", token);
        // Written as "true" or "false"; every other entry is the raw field value, which may be
        // null.
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    @Override
    public String toString() {
        return toMapParams().toString();
    }

    public static class Builder {
        /**
         * The builder holds one VivoPayInfo and build returns that same object each time, so
         * setters called after build change the order already handed out.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // Extra keys land in extraMap, and a repeated key keeps its last value. Keys that
            // match a fixed field are overwritten in toMapParams.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
