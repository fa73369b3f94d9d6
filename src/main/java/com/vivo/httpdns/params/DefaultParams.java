/*
 * Builds the key/value parameter maps that accompany HTTP DNS requests, drawing on device and app
 * facts gathered once at construction and on the supplied Config. DeviceParams fills its Param
 * entries in its constructor, and from then on DefaultParams only reads them. getBaseParams copies
 * those entries into a fresh map, getRequestParams adds four more to it, and getProviderParams
 * picks one of four signing or credential builders by Config.getProvider(). ParamBuilder carries
 * every entry into a map or JSONObject and silently drops empty keys and empty values, so a Param
 * whose value was never set never reaches a request.
 */
package com.vivo.httpdns.params;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.DeviceInfo;
import com.vivo.httpdns.util.DnsUtils;
import com.vivo.httpdns.util.PackageHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ParamSource. Every map-returning method builds a new HashMap on each call, so callers
 * may change the result without touching this object's state.
 */
public class DefaultParams implements ParamSource {

    private static final String UNSET = null;

    /**
     * Created once in the constructor, so device values, including the persisted uuid, stay fixed
     * for this object's lifetime.
     */
    private final DeviceParams deviceParams;

    /**
     * Read on every call rather than copied, so later changes to the Config's provider, secret or
     * data version show up in the next map built.
     */
    private final Config config;

    /**
     * Building DeviceParams here reads package info and SharedPreferences, and may write a new
     * uuid, so construction should not run on a path that cannot tolerate storage access.
     */
    public DefaultParams(Context context, String packageName, Config config) {
        this.deviceParams = new DeviceParams(context, packageName);
        this.config = config;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public String getDeviceId() {
        // Returns the value set in the DeviceParams constructor, which may be null if the helper
        // returned null.
        return DeviceParams.getDeviceId(this.deviceParams).value;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public Map<String, String> getRequestParams() {
        // Starts from the base map, so the four entries added below overwrite any base entry that
        // has the same key.
        Map<String, String> baseParams = getBaseParams();
        ParamBuilder paramBuilder = new ParamBuilder();
        // addParam skips an empty key or value, so a null data version or uuid simply leaves that
        // key out of the map.
        paramBuilder.addParam(baseParams, StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 103));
        String dataVersion = this.config.getDataVersion();
        paramBuilder.addParam(baseParams, StringDecoder2.decode(new byte[]{}, 231), dataVersion);
        String uuid = getUuid();
        paramBuilder.addParam(baseParams, StringDecoder.decode(new byte[]{}, 139), uuid);
        paramBuilder.addParam(baseParams, StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 245));
        return baseParams;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public String getUuid() {
        return DeviceParams.getUuid(this.deviceParams).value;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public String getAppId() {
        return this.deviceParams.appId.value;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public Map<String, String> getBaseParams() {
        // The insertion order below does not matter for a HashMap; every entry with an empty value
        // is skipped by addEntry.
        HashMap<String, String> hashMap = new HashMap<>();
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.addEntry(hashMap, DeviceParams.getOsVersion(this.deviceParams));
        paramBuilder.addEntry(hashMap, DeviceParams.getDeviceId(this.deviceParams));
        paramBuilder.addEntry(hashMap, DeviceParams.getPlatform(this.deviceParams));
        paramBuilder.addEntry(hashMap, DeviceParams.getBrand(this.deviceParams));
        paramBuilder.addEntry(hashMap, DeviceParams.getNetworkType(this.deviceParams));
        paramBuilder.addEntry(hashMap, this.deviceParams.appId);
        paramBuilder.addEntry(hashMap, DeviceParams.getSdkVersion(this.deviceParams));
        paramBuilder.addEntry(hashMap, DeviceParams.getModel(this.deviceParams));
        return hashMap;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public String getSdkVersion() {
        return DeviceParams.getSdkVersion(this.deviceParams).value;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public Map<String, String> getProviderParams(BaseHttpRequest request) {
        Map<String, String> map = new HashMap<>();
        if (this.config.getProvider() == 3) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 161));
            }
            // Only the provider 3 path is wrapped, since only buildHttpsParams declares a checked
            // exception; exceptions from the other builders propagate to the caller.
            try {
                map = buildHttpsParams(request);
            } catch (Exception e) {
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 86), e);
                }
            }
        } else if (this.config.getProvider() == 4) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 105));
            }
            map = buildSignedParams(request);
        } else if (this.config.getProvider() == 2) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 200));
            }
            map = buildSecretParams(request);
        } else if (this.config.getProvider() == 1) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 148));
            }
            map = buildAccountParams(request);
        }
        return map;
    }

    /**
     * Signs with account id, host and an expiry. For example, if currentTimeMillis is 5,000, the
     * expiry is 5 + 7,200 = 7,205 seconds. When the secret is empty, the map still carries the
     * account id, host and expiry but no signature entry.
     */
    private Map<String, String> buildSignedParams(BaseHttpRequest request) {
        HashMap<String, String> hashMap = new HashMap<>();
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 67), this.config.getAccountId()));
        paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 61), request.getHost()));
        // expiry in seconds, two hours from now
        String expiry = String.valueOf((System.currentTimeMillis() / 1000L) + TimeUnit.HOURS.toSeconds(2L));
        paramBuilder.addEntry(hashMap, new Param(StringDecoder2.decode(new byte[]{}, 172), expiry));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 136));
            }
        } else {
            if (HttpDnsLog.testMode) {
                HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 163) + request.getHost());
            }
            // The signed text is host, separator, secret, separator and expiry in that order; the
            // server must rebuild exactly this string for the signature to match, so the order and
            // separators cannot change on one side only.
            String content = request.getHost() + StringDecoder.decode(new byte[]{}, 162) + this.config.getSecret() + StringDecoder2.decode(new byte[]{}, 56) + expiry;
            // Lowercased so the hex digest has a single casing no matter how DnsUtils formats it.
            String sign = DnsUtils.hashMessageDigest(content).toLowerCase();
            Param param = new Param(StringDecoder.decode(new byte[]{}, 205), sign);
            if (HttpDnsLog.testMode) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 22) + sign);
            }
            paramBuilder.addEntry(hashMap, param);
        }
        return hashMap;
    }

    /**
     * Host and token are added only when Config.isHttps() is true; the two fixed entries after the
     * branch are added in both cases.
     */
    private Map<String, String> buildHttpsParams(BaseHttpRequest request) throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        ParamBuilder paramBuilder = new ParamBuilder();
        if (this.config.isHttps()) {
            paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 141), request.getHost()));
            paramBuilder.addEntry(hashMap, new Param(StringDecoder2.decode(new byte[]{}, 64), this.config.getToken()));
        }
        paramBuilder.addEntry(hashMap, new Param(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 153)));
        paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 142)));
        return hashMap;
    }

    /**
     * Builds the provider 1 map. Request mode 0 adds the account id and mode 1 adds a fixed entry,
     * so any other mode adds neither. The map then carries the host, expiry, an optional
     * signature, an extended-request flag and the app id.
     */
    private Map<String, String> buildAccountParams(BaseHttpRequest request) {
        HashMap<String, String> hashMap = new HashMap<>();
        ParamBuilder paramBuilder = new ParamBuilder();
        if (request.getMode() == 0) {
            paramBuilder.addEntry(hashMap, new Param(StringDecoder2.decode(new byte[]{}, 61), this.config.getAccountId()));
        }
        if (request.getMode() == 1) {
            paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 126)));
        }
        paramBuilder.addEntry(hashMap, new Param(StringDecoder2.decode(new byte[]{}, 254), request.getHost()));
        // Same expiry rule as the other builders: whole seconds now, truncated by the division,
        // plus 7,200.
        String expiry = String.valueOf((System.currentTimeMillis() / 1000L) + TimeUnit.HOURS.toSeconds(2L));
        paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 3), expiry));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 90));
            }
        } else {
            if (HttpDnsLog.testMode) {
                HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 253) + request.getHost());
            }
            // Same concatenation shape as the other signers, but it is hashed with
            // hashMessageDigestAlt instead of hashMessageDigest, so signatures from this path are
            // not interchangeable with the others.
            String content = request.getHost() + StringDecoder.decode(new byte[]{}, 118) + this.config.getSecret() + StringDecoder2.decode(new byte[]{}, 195) + expiry;
            String sign = DnsUtils.hashMessageDigestAlt(content).toLowerCase();
            Param param = new Param(StringDecoder.decode(new byte[]{}, 115), sign);
            if (HttpDnsLog.testMode) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 184) + sign);
            }
            paramBuilder.addEntry(hashMap, param);
        }
        // The flag entry is added only for extended requests and is otherwise absent, not set to a
        // false value.
        if (request.isExtended()) {
            paramBuilder.addEntry(hashMap, new Param(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 6)));
        }
        // Reads the field directly; if the package helper returned an empty name, addEntry drops
        // this entry.
        paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 160), this.deviceParams.appId.value));
        return hashMap;
    }

    /**
     * Provider 2 variant of the signer: like buildSignedParams but without the account id, so only
     * host, expiry and, when a secret exists, the signature are sent.
     */
    private Map<String, String> buildSecretParams(BaseHttpRequest request) {
        HashMap<String, String> hashMap = new HashMap<>();
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 38), request.getHost()));
        String expiry = String.valueOf((System.currentTimeMillis() / 1000L) + TimeUnit.HOURS.toSeconds(2L));
        paramBuilder.addEntry(hashMap, new Param(StringDecoder.decode(new byte[]{}, 161), expiry));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 13));
            }
        } else {
            if (HttpDnsLog.testMode) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 105) + request.getHost());
            }
            // Order is host, separator, secret, separator, expiry, which matches the signed
            // variants above.
            String content = request.getHost() + StringDecoder.decode(new byte[]{}, 156) + this.config.getSecret() + StringDecoder.decode(new byte[]{}, 35) + expiry;
            String sign = DnsUtils.hashMessageDigest(content).toLowerCase();
            Param param = new Param(StringDecoder2.decode(new byte[]{}, 232), sign);
            if (HttpDnsLog.testMode) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 45) + sign);
            }
            paramBuilder.addEntry(hashMap, param);
        }
        return hashMap;
    }

    @Override // com.vivo.httpdns.params.ParamSource
    public void putParam(Map<String, String> map, String key, String value) {
        // A null map is ignored silently; an empty key or value is also dropped by addEntry, so
        // this call may leave the map unchanged.
        if (map != null) {
            new ParamBuilder().addEntry(map, new Param(key, value));
        }
    }

    /**
     * Holds one Param per device or app attribute. Keys are fixed at field creation and values are
     * set only in the constructor, and outer code reads them through the static accessors.
     */
    public static final class DeviceParams {

        /**
         * Public, unlike the other fields, because DefaultParams reads appId directly instead of
         * through an accessor.
         */
        public final Param appId = new Param(StringDecoder2.decode(new byte[]{}, 9), null);

        private final Param deviceId = new Param(StringDecoder2.decode(new byte[]{}, 123), null);

        private final Param sdkVersion = new Param(StringDecoder2.decode(new byte[]{}, 216), null);

        private final Param platform = new Param(StringDecoder.decode(new byte[]{}, 50), null);

        private final Param osVersion = new Param(StringDecoder2.decode(new byte[]{}, 147), null);

        private final Param networkType = new Param(StringDecoder.decode(new byte[]{}, 6), null);

        private final Param brand = new Param(StringDecoder.decode(new byte[]{}, 16), null);

        private final Param model = new Param(StringDecoder2.decode(new byte[]{}, 114), null);

        private final Param uuid = new Param(StringDecoder2.decode(new byte[]{}, 156), null);

        public static Param getDeviceId(DeviceParams deviceParams) {
            return deviceParams.deviceId;
        }

        public static Param getSdkVersion(DeviceParams deviceParams) {
            return deviceParams.sdkVersion;
        }

        public static Param getUuid(DeviceParams deviceParams) {
            return deviceParams.uuid;
        }

        public static Param getOsVersion(DeviceParams deviceParams) {
            return deviceParams.osVersion;
        }

        public static Param getPlatform(DeviceParams deviceParams) {
            return deviceParams.platform;
        }

        public static Param getBrand(DeviceParams deviceParams) {
            return deviceParams.brand;
        }

        public static Param getNetworkType(DeviceParams deviceParams) {
            return deviceParams.networkType;
        }

        public static Param getModel(DeviceParams deviceParams) {
            return deviceParams.model;
        }

        /**
         * Private, but callable from DefaultParams because nested class members are accessible
         * within the enclosing class. Each value is captured once here and never refreshed.
         */
        private DeviceParams(Context context, String packageName) {
            this.appId.setValue(PackageHelper.getPackageNameOrDefault(context, packageName));
            this.deviceId.setValue(PackageHelper.getVersionCode(context));
            // A fixed integer rendered as text, so every instance reports the same SDK version
            // string.
            this.sdkVersion.setValue(String.valueOf(1800));
            this.platform.setValue(DeviceInfo.getRomVersion());
            // The empty-string prefix turns a null result into the text "null" instead of a null
            // value, so the entry is kept rather than dropped by ParamBuilder.
            this.osVersion.setValue("" + Build.VERSION.RELEASE);
            this.networkType.setValue("" + DeviceInfo.getDeviceModel());
            // Brand and model are set only when non-empty; otherwise they stay null and
            // getBaseParams leaves them out.
            String deviceName = DeviceInfo.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                this.brand.setValue(deviceName);
            }
            String deviceSerial = DeviceInfo.getDeviceSerial();
            if (!TextUtils.isEmpty(deviceSerial)) {
                this.model.setValue(deviceSerial);
            }
            // reuse the stored uuid, or derive a new one and store it
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 134), Context.MODE_PRIVATE);
            // The default "" makes a missing entry take the same branch as an empty one below.
            String storedUuid = sharedPreferences.getString(StringDecoder.decode(new byte[]{}, 42), "");
            if (TextUtils.isEmpty(storedUuid)) {
                // nameUUIDFromBytes hashes the string into a name-based UUID. The input includes a
                // random UUID and System.nanoTime(), so two fresh derivations differ even on the
                // same device, and only the persisted value keeps the id stable across runs.
                storedUuid = UUID.nameUUIDFromBytes((UUID.randomUUID() + StringDecoder2.decode(new byte[]{}, 230) + System.nanoTime() + StringDecoder.decode(new byte[]{}, 89) + this.appId.value + StringDecoder2.decode(new byte[]{}, 198) + this.model.value + StringDecoder2.decode(new byte[]{}, 132) + this.networkType.value + StringDecoder.decode(new byte[]{}, 188) + this.deviceId.value).getBytes()).toString();
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 28) + storedUuid);
                }
                // apply() writes asynchronously, so a process killed right after may lose the
                // value and derive a new uuid on the next run.
                sharedPreferences.edit().putString(StringDecoder.decode(new byte[]{}, 68), storedUuid).apply();
            }
            // Set after the store branch so it holds either the reused or the newly derived value.
            this.uuid.setValue(storedUuid);
        }
    }

    /**
     * The private constructor allows creation only inside DefaultParams. Every method returns this
     * for chaining, and the map-based methods write into the caller's map instead of keeping
     * state.
     */
    public static class ParamBuilder {
        private ParamBuilder() {
        }

        /**
         * A null map adds nothing; each entry passes through putString, so entries with empty
         * values are skipped.
         */
        public ParamBuilder putAll(JSONObject json, Map<String, String> map) {
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    putEntry(json, entry);
                }
            }
            return this;
        }

        public ParamBuilder putEntry(JSONObject json, Map.Entry<String, String> entry) {
            if (entry != null) {
                return putString(json, entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * An empty value is skipped here, before the key check in putValue.
         */
        public ParamBuilder putString(JSONObject json, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                putValue(json, key, value);
            }
            return this;
        }

        /**
         * Numbers are boxed and never empty, so only an empty key stops them, including a value of
         * 0.
         */
        public ParamBuilder putInt(JSONObject json, String key, int value) {
            return putValue(json, key, Integer.valueOf(value));
        }

        public ParamBuilder putLong(JSONObject json, String key, long value) {
            return putValue(json, key, Long.valueOf(value));
        }

        public ParamBuilder putJson(JSONObject json, String key, JSONObject value) {
            return putValue(json, key, value);
        }

        /**
         * A JSONException from put is logged only in verbose mode and otherwise swallowed, leaving
         * the JSONObject without that key.
         */
        private ParamBuilder putValue(JSONObject json, String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLog.verboseSelfLog) {
                        HttpDnsLog.debug(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 36), e);
                    }
                }
            }
            return this;
        }

        /**
         * Unlike addEntryWithPrefix, this path does not check the map for null, so callers must
         * pass a non-null map.
         */
        public ParamBuilder addParam(Map<String, String> map, String key, String value) {
            return addPrefixed(map, key, value, "");
        }

        public ParamBuilder addEntry(Map<String, String> map, Map.Entry<String, String> entry) {
            return addEntryWithPrefix(map, entry, "");
        }

        /**
         * Copies each source entry through addParam, so empty keys or values are filtered, and a
         * key already present in the target is overwritten.
         */
        public ParamBuilder addAll(Map<String, String> map, Map<String, String> source) {
            if (source != null) {
                for (Map.Entry<String, String> entry : source.entrySet()) {
                    addParam(map, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * A null map or entry is ignored here, which is why addEntry tolerates a null map while
         * addParam does not.
         */
        public ParamBuilder addEntryWithPrefix(Map<String, String> map, Map.Entry<String, String> entry, String prefix) {
            if (map != null && entry != null) {
                addPrefixed(map, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        /**
         * With prefix "" the key is stored unchanged; with prefix "p_" and key "k" the stored key
         * is "p_k". Either an empty key or an empty value skips the put.
         */
        public ParamBuilder addPrefixed(Map<String, String> map, String key, String value, String prefix) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(prefix + key, value);
            }
            return this;
        }

        /**
         * Returns null for a null map. Unlike the add and put methods, this keeps entries with
         * null values by replacing them with a fixed decoded string.
         */
        public JSONObject toJson(Map<String, String> map) {
            if (map == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = StringDecoder2.decode(new byte[]{}, 149);
                }
                // A failed put is logged in verbose mode and skipped, and the loop continues with
                // the remaining entries.
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLog.verboseSelfLog) {
                        HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 173) + key, e);
                    }
                }
            }
            return json;
        }
    }

    /**
     * A mutable Map.Entry whose key is fixed at construction; its value can change through
     * setValue or the public field, which is how DeviceParams fills entries after creating them.
     */
    public static class Param implements Map.Entry<String, String> {
        private final String key;
        /**
         * Public and non-final, so code may assign it directly without going through setValue.
         */
        public String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override // java.util.Map.Entry
        public String getKey() {
            return this.key;
        }

        @Override // java.util.Map.Entry
        public String getValue() {
            return this.value;
        }

        /**
         * Any Map.Entry with an equal key and value counts as equal, compared null-safely through
         * objectsEqual, so a Param can equal an entry of another class.
         */
        @Override // java.util.Map.Entry
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) obj;
                if (objectsEqual(this.key, entry.getKey()) && objectsEqual(this.value, entry.getValue())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the previous value, as the Map.Entry contract requires.
         */
        @Override // java.util.Map.Entry
        public String setValue(String value) {
            String previous = this.value;
            this.value = value;
            return previous;
        }

        /**
         * True when both are the same reference, including both null; otherwise it needs a
         * non-null first argument whose equals accepts the second.
         */
        private static boolean objectsEqual(Object first, Object second) {
            return first == second || (first != null && first.equals(second));
        }
    }
}
