/*
 * Fetches remote configuration over HTTP and copies the parsed response into the Config object
 * carried by the request chain. intercept builds an HttpClient from the node's request, config,
 * SSL socket factory and hostname verifier, runs it, and returns that same config on every path.
 * Transport errors, non-success results, empty bodies and malformed JSON therefore leave the
 * config as it was. A parsed body goes to ConfigJsonTask, which checks the status, copies the
 * first data entry into the config's setters, decrypts the token fields and calls
 * config.success().
 */
package com.vivo.httpdns.f.config;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.http.HttpAttemptResult;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.util.AesCipher;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends BaseConfigFetcher<Config> {

    /**
     * Declares no fields of its own, so each intercept call works only on what the chain's current
     * node supplies.
     */
    public ConfigFetcher() {
        super(StringDecoder.decode(new byte[]{}, 34));
    }

    @Override
    public Config intercept(RequestNode.Chain chain) throws IOException {
        // This config is passed to the client and is also the object updated and returned, so
        // callers see the refresh on the instance they already hold.
        Config config = chain.getNode().getConfig();
        HttpRequest httpRequest = chain.getNode().getRequest();
        SSLSocketFactory ssf = chain.getNode().getSslSocketFactory();
        HostnameVerifier verifier = chain.getNode().getHostnameVerifier();

        HttpClient httpClient = new HttpClient(httpRequest, config, ssf, verifier);
        HttpAttemptResult attemptResult = null;
        try {
            // An HttpException thrown here and an error reported inside the result through
            // hasError are handled alike: logged only when verbose self-logging is on, and the
            // config is returned unchanged.
            attemptResult = httpClient.execute();
        } catch (HttpException e) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 23) + e);
            }
            return config;
        }

        if (attemptResult.hasError()) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpException exception = attemptResult.exception;
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 27), exception);
            }
            return config;
        } else if (!attemptResult.isSuccess()) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 232) + attemptResult.message);
            }
            return config;
        }

        if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 239) + attemptResult.body);
        }

        JSONObject json = null;
        // A null or empty body is not parsed; json stays null and the task below is skipped, just
        // as when the JSONObject constructor throws.
        if (attemptResult.isSuccess() && !TextUtils.isEmpty(attemptResult.body)) {
            try {
                json = new JSONObject(attemptResult.body);
            } catch (JSONException e) {
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 126), e);
                }
            }
        }

        if (null != json) {
            // The task gets the same config reference that is returned below, so its updates land
            // on the object the chain receives.
            new ConfigJsonTask(json, config).run();
        }

        return config;
    }

    /**
     * Turns one parsed response into setter calls on a Config. runTask does nothing for a null or
     * empty object, and returns without touching the config when the status is neither 0 nor
     * 30000. Otherwise it calls config.success() whether or not usable data was found.
     */
    public static class ConfigJsonTask extends BaseTask {

        /**
         * These two codes are the only accepted status values; a missing status reads as 0 through
         * optInt and so passes as DEFAULT_CODE.
         */
        private static final int DEFAULT_CODE = 0;
        private static final int ERROR_CODE = 30000;

        public final JSONObject json;
        public final Config config;

        public ConfigJsonTask(JSONObject json, Config config) {
            super(StringDecoder2.decode(new byte[]{}, 224), new Object[0]);
            this.json = json;
            this.config = config;
        }

        @Override
        public void runTask() {
            if (json != null && json.length() > 0) {
                int status = json.optInt(StringDecoder.decode(new byte[]{}, 240));
                if (status != DEFAULT_CODE && status != ERROR_CODE) {
                    if (HttpDnsLog.verboseSelfLog) {
                        HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 154) + status);
                    }
                    return;
                }
                String dataVersion = json.optString(StringDecoder2.decode(new byte[]{}, 75));
                JSONArray dataArray = json.optJSONArray(StringDecoder2.decode(new byte[]{}, 227));
                if (dataArray != null && dataArray.length() != 0) {
                    // Only the first element of the data array is read; any further elements are
                    // ignored.
                    JSONObject dataObject = dataArray.optJSONObject(0);
                    if (dataObject != null) {
                        JSONArray backDomainsArray = dataObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 138));
                        if (backDomainsArray != null) {
                            // Each list is stored as its JSON text through toString; an absent or
                            // non-array key leaves the earlier value in the config untouched.
                            config.setBackDomains(backDomainsArray.toString());
                        }
                        JSONArray appWhiteArray = dataObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 55));
                        if (appWhiteArray != null) {
                            config.setWhiteList(appWhiteArray.toString());
                        }
                        JSONArray preDomainsArray = dataObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 198));
                        if (preDomainsArray != null) {
                            config.setPreParseDomains(preDomainsArray.toString());
                        }

                        JSONArray ipGuaranteedArray = dataObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 161));
                        if (ipGuaranteedArray != null) {
                            config.setGuaranteedDomainIps(ipGuaranteedArray.toString());
                        }
                        // optInt gives 0 for a missing or non-numeric key; with delayTime 0 the
                        // raw value below lies in [0, 1), so the offset is always 0.
                        int delayTime = dataObject.optInt(StringDecoder.decode(new byte[]{}, 132));
                        if (HttpDnsLog.verboseSelfLog) {
                            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 98) + delayTime);
                        }
                        int expireTime = dataObject.optInt(StringDecoder.decode(new byte[]{}, 12));
                        //产生区间为 [-delayTime, delayTime] 的随机偏移
                        int randomOffset = (int) ((delayTime + delayTime + 1) * Math.random() - delayTime);
                        // The cast truncates toward zero, so every raw value in (-1, 1) becomes 0.
                        // Example: delayTime 5 and Math.random() 0.3 give 11 * 0.3 - 5 = -1.7, so
                        // the offset is -1 and realDelayTime is 1. The signed offset shifts the
                        // expiry, while its absolute value becomes the stored delay.
                        int realDelayTime = Math.abs(randomOffset);
                        if (HttpDnsLog.verboseSelfLog) {
                            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 163) + realDelayTime);
                        }
                        //过期时间加上随机偏移
                        if (expireTime > delayTime ) {
                            // The offset is applied only when expireTime exceeds delayTime, which
                            // for a non-negative delayTime keeps the result positive. With
                            // expireTime 60 and offset -1 it becomes 59, while expireTime 3 with
                            // delayTime 5 stays 3.
                            expireTime += randomOffset;
                        }
                        int provider = dataObject.optInt(StringDecoder.decode(new byte[]{}, 255));
                        int strategy = dataObject.optInt(StringDecoder2.decode(new byte[]{}, 123));
                        int cacheTime = dataObject.optInt(StringDecoder.decode(new byte[]{}, 189));
                        int scheme = dataObject.optInt(StringDecoder2.decode(new byte[]{}, 142));
                        int isForbiden = dataObject.optInt(StringDecoder.decode(new byte[]{}, 49));
                        // Switch flags are true only for the integer 1; a missing key, 0 or any
                        // other number gives false.
                        boolean monitorSwitch = dataObject.optInt(StringDecoder2.decode(new byte[]{}, 183)) == 1;
                        boolean preParseSwitch = dataObject.optInt(StringDecoder.decode(new byte[]{}, 203)) == 1;
                        boolean ipGuaranteedEnable = dataObject.optInt(StringDecoder2.decode(new byte[]{}, 91)) == 1;
                        boolean allowHttpOnly = dataObject.optInt(StringDecoder.decode(new byte[]{}, 215)) == 1;
                        String sampleRatio = dataObject.optString(StringDecoder.decode(new byte[]{}, 201));
                        String ipShields = dataObject.optString(StringDecoder2.decode(new byte[]{}, 241));
                        // All of these setters run together on this path, so a parsed entry
                        // overwrites every one of these fields, with 0 or false where a key was
                        // absent.
                        config.setDataVersion(dataVersion)
                                .setDelayTime(realDelayTime)
                                .setExpireTime(expireTime)
                                .setProvider(provider)
                                .setStrategy(strategy)
                                .setCacheTime(cacheTime)
                                .setScheme(scheme)
                                .setForbiden(isForbiden)
                                .setErrorIpsStr(ipShields)
                                .setMonitorSwitch(monitorSwitch)
                                .setPreParseSwitch(preParseSwitch)
                                .setIpGuaranteedEnable(ipGuaranteedEnable)
                                .setAllowHttpOnly(allowHttpOnly)
                                .setSampleRatio(sampleRatio);

                        // The token block is optional; without it the server IPs and credentials
                        // in the config keep their earlier values.
                        JSONObject tokenObj = dataObject.optJSONObject(StringDecoder.decode(new byte[]{}, 40));

                        if (null != tokenObj) {
                            String accountId = tokenObj.optString(StringDecoder2.decode(new byte[]{}, 139));
                            String secret = tokenObj.optString(StringDecoder.decode(new byte[]{}, 172));
                            String token = tokenObj.optString(StringDecoder.decode(new byte[]{}, 45));
                            if (HttpDnsLog.verboseSelfLog) {
                                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 0) + accountId);
                            }

                            String httpServerIps = tokenObj.optString(StringDecoder2.decode(new byte[]{}, 56));
                            String httpsServerIps = tokenObj.optString(StringDecoder2.decode(new byte[]{}, 2));
                            // trim
                            httpServerIps = DnsUtils.trimOrEmpty(httpServerIps);
                            httpsServerIps = DnsUtils.trimOrEmpty(httpsServerIps);
                            config.setHttpServerIps(httpServerIps);
                            config.setHttpsServerIps(httpsServerIps);

                            try {
                                // The three values are decrypted inside one setter chain. If one
                                // call throws, the setters after it are skipped while the earlier
                                // ones stay applied. The exception is caught, so the update time
                                // and success mark below are still set.
                                config.setAccountId(AesCipher.decrypt(accountId, StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 141)))
                                        .setSecret(AesCipher.decrypt(secret, StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 58)))
                                        .setToken(AesCipher.decrypt(token, StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 206)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The update time is stamped only on this full path; the shorter branches
                        // below call success() without touching the update time or any other
                        // field.
                        config.setUpdateTime(System.currentTimeMillis());
                        config.success();
                        if (HttpDnsLog.verboseSelfLog) {
                            HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 178));
                        }
                    } else {
                        // Reached when the first data element is not a JSON object; the status is
                        // logged and the config is still marked successful.
                        if (HttpDnsLog.verboseSelfLog) {
                            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 186) + status);
                        }
                        config.success();
                    }
                } else {
                    // Reached when the data array is missing or empty; like the branch above, it
                    // marks success with no field changes.
                    if (HttpDnsLog.verboseSelfLog) {
                        HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 39) + status);
                    }
                    config.success();
                }
            }
        }
    }
}
