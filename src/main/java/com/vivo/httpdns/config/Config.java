/*
 * Holds one app id's resolver config as fields marked with PrefKey, which the AnnotatedPreferences
 * base loads and stores under those keys. The config fetch fills the fields through setters that
 * only assign them. Calling success() then marks the fetch done and stores the fields with
 * apply(). Lists arrive as strings and are parsed on every read: the whitelist and guaranteed IPs
 * as JSON arrays, the error IPs as a comma list. The unstored fetched flag tells the fetch whether
 * to move on to the next server.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.AnnotatedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The resolver's remote config: server addresses, provider, lists, times and switches. Kept in
 * SharedPreferences (account, secret and token encrypted), filled by the config fetch.
 */
@AnnotatedPreferences.PrefFileName("httpdns_config")
public class Config extends AnnotatedPreferences {
    @PrefKey("dataVersion")
    private String dataVersion = "";
    @PrefKey("delayTime")
    private int delayTime;
    @PrefKey("expireTime")
    private int expireTime;
    @PrefKey("provider")
    private int provider;
    @PrefKey("strategy")
    private int strategy;
    @PrefKey("cacheTime")
    private int cacheTime;
    /**
     * Only 1 selects HTTPS and the https server list, and any other value means HTTP.
     */
    @PrefKey("scheme")
    private int scheme;
    /**
     * Only 1 makes isForbiden true.
     */
    @PrefKey("forbiden")
    private int forbiden;
    /**
     * A comma list, where empty means none, so getErrorIpsOrRegexs returns null rather than an
     * empty array.
     */
    @PrefKey("errorIps")
    private String errorIpsStr = "";
    @PrefKey("monitorSwitch")
    private boolean monitorSwitch;
    @PrefKey("preParseSwitch")
    private boolean preParseSwitch;
    @PrefKey("ipGuaranteedEnable")
    private boolean ipGuaranteedEnable;
    @PrefKey("allowHttpOnly")
    private boolean allowHttpOnly;
    @PrefKey("sampleRatio")
    private String sampleRatio = "";
    /**
     * The three GROUP_ENCRYPT keys are grouped apart from the plain keys.
     */
    @PrefKey(value = "accountId", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefKey(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefKey(value = "token", group = GROUP_ENCRYPT)
    private String token = "";
    @PrefKey("backDomains")
    private String backDomains = "";
    /**
     * A JSON array of strings; text that does not parse reads as an empty list.
     */
    @PrefKey("whiteList")
    private String whiteList = "";
    @PrefKey("preParseDomains")
    private String preParseDomains = "";
    @PrefKey("guaranteedDomainIps")
    private String guaranteedDomainIps = "";
    /**
     * The HTTP and HTTPS server lists are comma lists, and BaseHttpRequest picks one of them by
     * isHttps().
     */
    @PrefKey("httpServerIps")
    private String httpServerIps = "";
    @PrefKey("httpsServerIps")
    private String httpsServerIps = "";
    /**
     * ConfigManager compares this with System.currentTimeMillis() to decide when the config has
     * expired.
     */
    @PrefKey("updateTime")
    private long updateTime;

    /**
     * Not marked with PrefKey, so it is never stored and starts false in each new instance. It is
     * volatile so the fetch task's writes are seen by threads that later call shouldShiftServer.
     */
    private volatile boolean fetched;

    public Config(Context context, String appId) {
        super(context, appId);
    }

    public int getProvider() {
        return provider;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    /**
     * Parses the stored string on every call and returns a new list, with non-string items turned
     * into their text form by optString.
     */
    public List<String> getWhiteList() {
        List<String> list = new ArrayList<>();
        JSONArray array = parseArray(whiteList);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** The IPs (or patterns) a server answer must not use; null when there are none. */
    public String[] getErrorIpsOrRegexs() {
        return TextUtils.isEmpty(errorIpsStr) ? null : errorIpsStr.split(",");
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    /** The comma list of fallback IPs given for the host, or null. */
    public String getGuaranteedIps(String host) {
        JSONArray array = parseArray(guaranteedDomainIps);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.has(host)) {
                return item.optString(host);
            }
        }
        return null;
    }

    /** True while the latest fetch has not succeeded: the fetch moves on to the next server. */
    public boolean shouldShiftServer() {
        return !fetched;
    }

    /**
     * Package-private: ConfigManager calls it as each fetch begins, so a fetch that never reaches
     * success() leaves shouldShiftServer true.
     */
    void startFetch() {
        fetched = false;
    }

    /** The fetch succeeded: keep what it set. */
    public void success() {
        // The setters below only assign fields in memory, and storing them waits for this apply().
        fetched = true;
        apply();
    }

    /**
     * Setters that return this can be chained, but the void ones further down cannot.
     */
    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public void setBackDomains(String backDomains) {
        this.backDomains = backDomains;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public void setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
    }

    public void setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
    }

    public void setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
    }

    public void setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Never returns null. Empty, null or malformed text gives an empty array, so callers can loop
     * without checks.
     */
    private static JSONArray parseArray(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONArray(text);
            } catch (Exception ignored) {
                // not a list: none
            }
        }
        return new JSONArray();
    }
}
