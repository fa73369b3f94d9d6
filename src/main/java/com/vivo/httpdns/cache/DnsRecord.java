/*
 * Holds one DNS resolution result for a host: its address list, IP type, TTL in seconds, the
 * second it was fetched, and the cache key it is stored under. Every static create method funnels
 * into createAt, which marks the record as IPv4 and builds its key through DnsUtils.buildCacheKey.
 * Validity, TTL expiry and cache-time expiry are worked out on demand against currentTimeSeconds,
 * so fetchTime must stay in whole seconds. State and flags are changed through applyState, while
 * equals and hashCode compare only the resolution data and ignore ip, priority, state, flags and
 * fromCache.
 */
package com.vivo.httpdns.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.resolve.IpStack;
import com.vivo.httpdns.util.DnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class DnsRecord {

    /**
     * 域名
     */
    private String host;

    /**
     * IP 地址
     */
    private String ip;

    /**
     * 多个 IP 地址
     */
    private String[] ips;

    /**
     * 解析的 IP 类型
     */
    private int type;

    /**
     * 有效时长 ttl，单位：秒
     */
    private int ttl;

    /**
     *  解析获取到这些记录的时间点，单位：秒
     */
    private long fetchTime;

    /**
     * 当前记录进行缓存时使用的 key
     */
    private String key;

    /**
     * 优先级
     */
    private int priority = 200;

    /**
     * 当前记录的解析请求的 ID
     */
    private long queryId = -1;

    /**
     * Only changed through setFromCache. It appears in toString but takes no part in equals or
     * hashCode.
     */
    private boolean fromCache = false;

    /**
     * 当前解析请求的执行状态
     */
    private int state = 0;

    /**
     * Bit set built up by addFlag. Only the values 2 and 4 can ever be ORed in, so the field is
     * one of 0, 2, 4 or 6.
     */
    private int flags = 0;

    /**
     * Creates dns record.
     * 使用给定的域名创建一个 DNS 记录，记录创建的时间点为系统当前时间点
     *
     * @param host the host
     * @return the dns record
     */
    public static DnsRecord create(String host) {
        // Builds the record with an empty address array and ttl 0, so both isEmpty and isInvalid
        // report true until setIps supplies addresses.
        return createAt(host, new String[]{}, 0, currentTimeSeconds());
    }

    /**
     * Creates dns record.
     * 使用给定的域名和IP地址数组创建一个 DNS 记录，记录创建的时间点为系统当前时间点
     *
     * @param host     the host
     * @param ips      the ips
     * @return the dns record
     */
    public static DnsRecord create(String host, String[] ips) {
        // A ttl of 0 makes isExpired true as soon as the clock passes the fetch second, because
        // the check is strictly greater than ttl.
        return createWithIpsAndTtl(host, ips, 0);
    }

    /**
     * Creates dns record.
     *
     * @param host the host
     * @param ips  the ips
     * @param ttl  the ttl
     * @return the dns record
     */
    public static DnsRecord createWithIpsAndTtl(String host, String[] ips, int ttl) {
        return createAt(host, ips, ttl, currentTimeSeconds());
    }

    /**
     * Create at dns record.
     *
     * @param host      the host
     * @param ips       the ips
     * @param ttl       the ttl
     * @param fetchTime the fetch time
     * @return the dns record
     */
    public static DnsRecord createAt(String host, String[] ips, int ttl, long fetchTime) {
        // Each factory path ends here, so every new record is typed as IPv4 and keyed for IPv4
        // whatever the addresses are. The key also embeds the network description current at
        // creation time, and the ips array is stored by reference.
        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = host;
        dnsRecord.type = IpStack.IPV4.ordinal();
        dnsRecord.ips = ips;
        dnsRecord.ttl = ttl;
        dnsRecord.fetchTime = fetchTime;
        dnsRecord.key = DnsUtils.buildCacheKey(host, IpStack.IPV4);
        return dnsRecord;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Only checks for a null or empty array. Unlike isInvalid, it does not check whether the first
     * entry is a valid IPv4 address.
     */
    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    public String[] getIps() {
        return ips;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public long getQueryId() {
        return queryId;
    }

    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * 添加一个状态标记，目前只支持状态值 2 和 4，其他的标记会被忽略。
     *
     * @param state the state
     */
    public void addFlag(int state) {
        // ORing makes repeated calls harmless. For example, adding 2 then 4 gives flags 6, adding
        // 2 again leaves 6, and adding 8 changes nothing.
        if (state == 2 || state == 4) {
            this.flags |= state;
        }
    }

    /**
     * 将当前的记录状态更新为 state 参数，并添加对应的标记
     * @param state the state
     */
    public void applyState(int state) {
        // The state is always stored even when addFlag ignores the value. For example,
        // applyState(8) makes isFailed true but leaves flags unchanged.
        setState(state);
        addFlag(state);
    }

    /**
     * 判断当前的解析记录是否失效
     * @return the boolean
     */
    public boolean isInvalid() {
        if (ips == null) {
            return true;
        }

        if (ips.length == 0) {
            return true;
        }

        return !DnsUtils.isValidIpv4(ips[0]);
    }

    /**
     * 判断当前的解析记录的 ttl 是否过期
     * @return the boolean
     */
    public boolean isExpired() {
        long now = currentTimeSeconds();
        // Strictly greater than, so with fetchTime 100 and ttl 60 the record is still live at
        // second 160 and expired from 161.
        return now - fetchTime > ttl;
    }

    /**
     * 判断当前的解析记录的缓存时间是否过期
     */
    public boolean isCacheExpired(Config config) {
        long cacheTime = config.getCacheTime();
        // The configured cache time is used as a count of seconds.
        long cacheTimeSeconds =  TimeUnit.SECONDS.toSeconds(cacheTime);
        // A zero or negative cache time makes every record count as cache-expired, regardless of
        // its age.
        if (cacheTimeSeconds <= 0) {
            return true;
        }

        long now = currentTimeSeconds();
        return now - fetchTime > cacheTimeSeconds;
    }

    /**
     * 判断当前的解析记录对应的域名是否解析失败
     * @return the boolean
     */
    public boolean isFailed() {
        // State 8 is the only value that marks a failed resolution.
        return state == 8;
    }

    private boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static long currentTimeSeconds() {
        // Integer division truncates to whole seconds, which is the same unit fetchTime, ttl and
        // the expiry checks use.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, including the contents of ips, so equal
        // records always produce equal hash codes.
        return 31 * Arrays.hashCode(new Object[]{this.queryId, this.host,
                this.type, this.ttl, this.fetchTime, this.key}) + Arrays.hashCode(this.ips);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // The exact class is compared, so a subclass instance is never equal to a plain DnsRecord.
        if (object == null || DnsRecord.class != object.getClass()) {
            return false;
        }

        DnsRecord other = (DnsRecord) object;

        return this.queryId == other.queryId &&
                this.type == other.type &&
                this.ttl == other.ttl &&
                this.fetchTime == other.fetchTime &&
                objectsEqual(this.host, other.host) &&
                Arrays.equals(this.ips, other.ips) &&
                objectsEqual(this.key, other.key);
    }

    @Override
    public String toString() {
        // The output contains queryId, host, ips, type, ttl, fetchTime, key and fromCache, but
        // omits ip, state, flags and priority.
        return StringDecoder.decode(new byte[]{}, 48) +
                this.queryId +
                StringDecoder2.decode(new byte[]{}, 94) +
                this.host +
                "'" + StringDecoder.decode(new byte[]{}, 243) +
                Arrays.toString(this.ips) +
                StringDecoder.decode(new byte[]{}, 235) +
                this.type +
                StringDecoder.decode(new byte[]{}, 248) +
                this.ttl +
                StringDecoder.decode(new byte[]{}, 53) +
                this.fetchTime +
                StringDecoder2.decode(new byte[]{}, 94) +
                this.key +
                "'" + StringDecoder2.decode(new byte[]{}, 68) +
                this.fromCache +
                '}';
    }

}
