/*
 * Bundles the DNS records returned for one host with request metadata and serialises them to a
 * JSON string. Instances come only from the static create method, which stamps the current time,
 * sets the client IP to an empty string and copies the first record's ttl into queryTime; region,
 * ttl, carrier, protocol and domain stay unset until their setters run. In test mode create also
 * logs the first record's host name and ttl, then looks for a record with one specific domain and
 * logs its expiry and the gap between that ttl and the expiry. toJson nests each record's
 * toJsonObject output inside an array entry.
 */
package com.vivo.httpdns.collector;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dns解析结果
 */
public class DnsResult2 {

    private String host;

    private String timestamp;

    private String clientIp;

    private String region;

    private int ttl;

    private String carrier;

    private String protocol;

    private String domain;

    private long queryTime;

    /**
     * Holds the very list object passed to create rather than a copy, so later changes to that
     * list show up in toJson; it stays null when create was given no records.
     */
    private List<DnsRecord> records; // Dns的解析记录

    /**
     * Private so that every instance is built through create.
     */
    private DnsResult2() {
    }

    /**
     * A null or empty list skips the whole block, leaving records null and queryTime 0, which
     * toJson then writes as an empty array and a zero.
     */
    public static DnsResult2 create(String host, List<DnsRecord> records) {
        DnsResult2 dnsResult = new DnsResult2();
        dnsResult.host = host;
        dnsResult.timestamp = String.valueOf(System.currentTimeMillis());
        dnsResult.clientIp = "";
        if (records != null && !records.isEmpty()) {
            // Only the first record's ttl is read; the list is not scanned for a smaller value.
            long minTtl = records.get(0).getTtl();
            String hostName = records.get(0).getHostName();
            // The flag is read once into a local, so both logging blocks below see the same value
            // even if the static flag changes during the call.
            boolean testMode = HttpDnsLog.testMode;
            if (testMode) {
                String hostNameLog = StringDecoder.decode(new byte[]{}, 243) + hostName + StringDecoder2.decode(new byte[]{}, 198) + minTtl + StringDecoder2.decode(new byte[]{}, 133);
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 225), hostNameLog);
            }
            // queryTime receives that ttl value, not a clock reading; for example a first record
            // with ttl 300 gives queryTime 300.
            dnsResult.queryTime = minTtl;
            dnsResult.records = records;

            if (testMode) {

                // 只记录第一条匹配的记录
                for (DnsRecord record : records) {
                    String domain = record.getDomain();
                    if (StringDecoder.decode(new byte[]{}, 37).equals(domain)) {
                        long expireTime = record.getExpireTime();
                        String hostNameLog = StringDecoder2.decode(new byte[]{}, 200) + hostName + StringDecoder.decode(new byte[]{}, 89) + expireTime + StringDecoder.decode(new byte[]{}, 253);
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 48), hostNameLog);

                        // Subtracts the matched record's expiry from the first record's ttl; with
                        // ttl 300 and expireTime 120 the logged value is 180, and an expiry larger
                        // than the ttl gives a negative number.
                        long ttlTS = minTtl - record.getExpireTime();
                        String msg = StringDecoder.decode(new byte[]{}, 64) + hostName + StringDecoder2.decode(new byte[]{}, 179) + ttlTS + StringDecoder.decode(new byte[]{}, 180);
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 163), msg);
                        break;
                    }
                }
            }

        }
        return dnsResult;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDomain() {
        return domain;
    }

    public int getTtl() {
        return ttl;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Builds a new object on each call; a JSONException is logged only when verboseSelfLog is on,
     * and whatever had been put before it is still returned as a string.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[]{}, 95), host);
            json.put(StringDecoder2.decode(new byte[]{}, 86), timestamp);
            json.put(StringDecoder2.decode(new byte[]{}, 102), this.clientIp);
            json.put(StringDecoder.decode(new byte[]{}, 131), region);
            // Written as 0 unless setTtl was called, because create never sets this field.
            json.put(StringDecoder.decode(new byte[]{}, 158), ttl);
            json.put(StringDecoder.decode(new byte[]{}, 91), this.carrier);
            json.put(StringDecoder2.decode(new byte[]{}, 59), this.protocol);
            json.put(StringDecoder.decode(new byte[]{}, 20), domain);
            json.put(StringDecoder2.decode(new byte[]{}, 189), queryTime);

            JSONArray recordArray = new JSONArray();
            // A null list, which create leaves when it is given no records, yields an empty array
            // rather than a missing entry.
            if (records != null) {
                for (DnsRecord record : records) {
                    recordArray.put(record.toJsonObject());
                }
            }

            json.put(StringDecoder2.decode(new byte[]{}, 194), recordArray);

        } catch (JSONException e) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 245), e);
            }
        }
        return json.toString();
    }

    @Override
    public String toString() {
        // Appends the records list through List.toString, which calls DnsRecord.toString on each
        // element, so the text grows with the number of records; a null list prints as "null".
        return StringDecoder2.decode(new byte[]{}, 190) + host + '\'' +
                StringDecoder2.decode(new byte[]{}, 95) + timestamp + '\'' +
                StringDecoder2.decode(new byte[]{}, 0) + clientIp + '\'' +
                StringDecoder.decode(new byte[]{}, 120) + region + '\'' +
                StringDecoder.decode(new byte[]{}, 249) + ttl +
                StringDecoder2.decode(new byte[]{}, 5) + carrier + '\'' +
                StringDecoder.decode(new byte[]{}, 53) + protocol + '\'' +
                StringDecoder2.decode(new byte[]{}, 135) + domain + '\'' +
                StringDecoder.decode(new byte[]{}, 156) + queryTime +
                StringDecoder2.decode(new byte[]{}, 111) + records +
                '}';
    }

    public String getProtocol() {
        return protocol;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getHost() {
        return host;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier() {
        return carrier;
    }

    public static final String KEY_L = null;
    public static final String KEY_M = null;
    public static final String KEY_N = null;
    public static final String KEY_O = null;
    public static final String KEY_P = null;
    public static final String KEY_Q = null;
    public static final String KEY_R = null;
    public static final String KEY_S = null;
    public static final String KEY_T = null;
    public static final String KEY_U = null;
    public static final String KEY_V = null;
    private static final String KEY_K = null;
}
