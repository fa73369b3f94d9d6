/*
 * Holds one DNS answer for a domain together with how it was obtained, and turns it into a JSON
 * object or a readable string. A record is built from a type and a domain, then filled through
 * setters that each return the same instance so calls can be chained; setDetailed alone returns
 * nothing and needs its own statement. The creation time is fixed when the object is built.
 * toJsonObject puts the core fields on every call, adds three more only when detailed is true, and
 * adds flag entries only when prefetched or fallback are true, so readers of the JSON must treat
 * those keys as optional.
 */
package com.vivo.httpdns.collector;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dns解析记录
 */
public class DnsRecord {

    private String ip;

    private String source;

    private boolean cached;

    private boolean authoritative;

    private String hostName;

    /**
     * Stored and reported exactly as given; this class never compares it with the clock or derives
     * it from ttl.
     */
    private long expireTime;

    private String cname;
    
    private String serverIp;

    private int type;

    /**
     * Neither toJsonObject nor toString outputs this value; it is only reachable through getTtl,
     * which DnsResult2.create reads from the first record of a list.
     */
    private long ttl;

    private String domain;

    private String route;

    private int retCode;

    private int weight;

    /**
     * Final with no setter, and neither exported to JSON nor printed by toString, so it is only
     * visible through getCreateTime.
     */
    private final long createTime = System.currentTimeMillis(); // 构建对象时间

    /**
     * Reported in JSON only when true, so a missing entry means false.
     */
    private boolean fallback;

    /**
     * Defaults to false, so cname, route and retCode stay out of the JSON unless setDetailed(true)
     * is called before serialising.
     */
    private boolean detailed; // 为true时toJsonObject输出cname、route和retCode

    /**
     * Has no getter; it only shows up in the JSON flag entry and in toString.
     */
    private boolean prefetched;

    /**
     * Only type and domain are set here; every other field keeps its Java default (null, false or
     * 0) until a setter runs, and those defaults are what toJsonObject and toString then report.
     */
    public DnsRecord(int type, String domain) {
        this.domain = domain;
        this.type = type;
    }
    
    /**
     * Like every setter except setDetailed, returns this so a record can be filled in one chained
     * expression.
     */
    public DnsRecord setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public DnsRecord setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public DnsRecord setType(int type) {
        this.type = type;
        return this;
    }

    public DnsRecord setAuthoritative(boolean authoritative) {
        this.authoritative = authoritative;
        return this;
    }

    public DnsRecord setRoute(String route) {
        this.route = route;
        return this;

    }
    
    public DnsRecord setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    
    }
    
    public String getRoute() {
        return route;
    }

    public boolean isCached() {
        return cached;
    }

    public int getWeight() {
        return weight;
    }

    public long getTtl() {
        return ttl;
    }
    
    public String getServerIp() {
        return serverIp;
    }
    
    public String getDomain() {
        return domain;
    }

    public int getType() {
        return type;
    }
    
    public long getCreateTime() {
        return createTime;
    }

    public boolean isDetailed() {
        return detailed;
    }

    public boolean isAuthoritative() {
        return authoritative;
    }

    public boolean isFallback() {
        return fallback;
    }

    /**
     * Creates a fresh JSONObject on each call, so setter calls made afterwards do not change
     * objects already returned. A JSONException from any put is printed and the object filled up
     * to that point is returned instead of the exception being rethrown.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, 4), ip);
            json.put(StringDecoder.decode(new byte[]{}, 56), cached);
            json.put(StringDecoder.decode(new byte[]{}, 104), authoritative);
            json.put(StringDecoder2.decode(new byte[]{}, 159), hostName);
            json.put(StringDecoder.decode(new byte[]{}, 188), this.expireTime);
            json.put(StringDecoder.decode(new byte[]{}, 194), type);
            json.put(StringDecoder2.decode(new byte[]{}, 15), source);
            json.put(StringDecoder.decode(new byte[]{}, 147), serverIp);
            json.put(StringDecoder.decode(new byte[]{}, 224), weight);
            // Gated on detailed only; for example a record with retCode 5 and detailed false
            // exports no entry for that code at all.
            if (detailed) {
                json.put(StringDecoder2.decode(new byte[]{}, 199), cname);
                json.put(StringDecoder2.decode(new byte[]{}, 210), route);
                json.put(StringDecoder2.decode(new byte[]{}, 31), retCode);
            }
            // Written as the constant true and skipped entirely when false, so consumers can only
            // test for presence.
            if (prefetched) {
                json.put(StringDecoder2.decode(new byte[]{}, 159), true);
            }
            if (fallback) {
                json.put(StringDecoder2.decode(new byte[]{}, 201), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        // Concatenates every field except ttl, domain, detailed and createTime; string fields are
        // followed by a quote character while booleans and numbers appear bare, and a null string
        // field is printed as "null".
        return StringDecoder2.decode(new byte[]{}, 99) + ip + '\'' +
                StringDecoder2.decode(new byte[]{}, 243) + cached +
                StringDecoder2.decode(new byte[]{}, 47) + authoritative +
                StringDecoder2.decode(new byte[]{}, 22) + hostName + '\'' +
                StringDecoder2.decode(new byte[]{}, 2) + expireTime +
                StringDecoder.decode(new byte[]{}, 231) + cname + '\'' +
                StringDecoder.decode(new byte[]{}, 21) + serverIp + '\'' +
                StringDecoder2.decode(new byte[]{}, 97) + type +
                StringDecoder2.decode(new byte[]{}, 237) + source + '\'' +
                StringDecoder.decode(new byte[]{}, 17) + route + '\'' +
                StringDecoder2.decode(new byte[]{}, 219) + retCode +
                StringDecoder.decode(new byte[]{}, 219) + weight +
                StringDecoder.decode(new byte[]{}, 210) + prefetched +
                StringDecoder.decode(new byte[]{}, 31) + fallback +
                '}';
    }

    public DnsRecord setHostName(String hostName) {
        this.hostName = hostName;
        return this;
    }

    public DnsRecord setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public DnsRecord setSource(String source) {
        this.source = source;
        return this;
    }

    public DnsRecord setCname(String cname) {
        this.cname = cname;
        return this;
    }

    public DnsRecord setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getCname() {
        return cname;
    }

    public DnsRecord setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public DnsRecord setTtl(long ttl) {
        this.ttl = ttl;
        return this;
    }

    public DnsRecord setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
        return this;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getSource() {
        return source;
    }

    public DnsRecord setRetCode(int retCode) {
        this.retCode = retCode;
        return this;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIp() {
        return ip;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Returns void unlike the other setters, so it cannot be placed inside a setter chain.
     */
    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    public static final String KEY_A = null;
    public static final String KEY_B = null;
    public static final String KEY_C = null;
    public static final String KEY_D = null;
    public static final String KEY_E = null;
    public static final String KEY_F = null;
    public static final String KEY_S = null;
    public static final String KEY_V = null;
    public static final String KEY_W = null;
    public static final String KEY_X = null;
    public static final String KEY_Y = null;
    public static final String KEY_T = null;
    public static final String KEY_U = null;
    public static final String KEY_Z = null;
}
