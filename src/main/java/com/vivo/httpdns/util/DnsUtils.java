/*
 * Static helpers for working with DNS records: set-style merging and subtraction of address
 * arrays, hex digests of strings, IPv4 and hostname checks, cache-key building, rule-based
 * filtering of hosts and IPs, and splitting or joining delimited host lists. buildCacheKey puts
 * the current network description in front of the host and an IP-stack suffix, so the same host
 * gets a different key whenever that description differs. isAllowed and filterIps test each rule
 * first as an exact string and then as a regular expression that must match the whole input.
 * filterIps writes its result back into the DnsRecord it is given, and the other helpers return
 * new or passed-through values.
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.resolve.IpStack;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Dns 的实体工具类
 */
public class DnsUtils {

    private static final String logTag = StringDecoder.decode(new byte[]{}, 203);

    /**
     * toHex indexes this array with values 0 to 15, so the decoded string must hold at least 16
     * characters.
     */
    private static final char[] HEX_DIGITS = StringDecoder2.decode(new byte[]{}, 113).toCharArray();

    public static final String LABEL = StringDecoder.decode(new byte[]{}, 90);

    private static final String tagPrefix = StringDecoder.decode(new byte[]{}, 160);

    /**
     * Used by isValidIpv4 through matches(), so the pattern must cover the whole address, not just
     * part of it.
     */
    private static Pattern ADDRESS_PATTERN = Pattern.compile(StringDecoder2.decode(new byte[]{}, 217));

    /**
     * 合并两个字符串数组，from 中已在 to 中存在的元素不会重复加入。
     *
     * @param from 源字符串数组
     * @param to 目标字符串数组
     * @return 合并后的字符串数组
     */
    public static String[] mergeUnique(String[] from, String[] to) {
        // When from is null or empty, the to array itself is returned (not a copy), or a new empty
        // array if to is null as well.
        if (from == null || from.length <= 0) {
            return to != null ? to : new String[0];
        }

        // When to is null or empty, the from array is returned unchanged as the same instance.
        if (to != null && to.length > 0) {
            // 待添加字段是否在被添加前已存在
            List<String> toList = Arrays.asList(to);

            // 生成新的列表，包含了所有可能的元素
            List<String> newList = new ArrayList<>();
            newList.addAll(toList);

            // 查找只在 from 中存在的元素
            int len = from.length;
            // toList is never updated inside the loop, so duplicates within from are all kept. For
            // example, from [a,b,a] with to [b,c] yields [b,c,a,a], with the to elements first.
            for (int i = 0; i < len; i++) {
                String tmp = from[i];
                if (!toList.contains(tmp)) {
                    // 排除两个列表中都存在的元素
                    newList.add(tmp);
                }
            }

            from = newList.toArray(new String[0]);
        }

        return from;
    }

    /**
     * 计算两个字符串数组的差集
     * @param from 源字符串数组
     * @param to 目标字符串数组
     */
    public static String[] subtract(String[] from, String[] to) {
        // Unlike mergeUnique, a null or empty from always yields a fresh empty array, whatever to
        // holds.
        if (from == null || from.length <= 0) {
            return new String[0];
        }

        if (to != null && to.length > 0) {

            // 待减去字段是否在要被减去的列表里面已存在
            List<String> toList = Arrays.asList(to);

            // 生成新的列表，包含了所有可能的元素
            List<String> newList = new ArrayList<>();

            // 查找只在 from 中存在的元素
            int len = from.length;
            // The order of from is kept and its duplicates survive. For example, from [a,b,a]
            // minus to [b] yields [a,a]. A null or empty to returns from itself.
            for (int i = 0; i < len; i++) {
                String tmp = from[i];
                if (!toList.contains(tmp)) {
                    // 排除两个列表中都存在的元素
                    newList.add(tmp);
                }
            }

            from = newList.toArray(new String[0]);
        }

        return from;
    }


    /**
     * 计算输入字符串的摘要，并以十六进制字符串返回
     */
    public static String hashMessageDigest(String input) {
        MessageDigest messageDigest = null;
        try {
            // If the algorithm is unavailable, the method returns an empty string rather than
            // throwing, and it logs the error only when verboseSelfLog is on.
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 69));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 226),
                        StringDecoder.decode(new byte[]{}, 73), e);
            }
        }
        if (null == messageDigest) {
            return "";
        }
        // input must be non-null, since getBytes would throw. The bytes come from the platform
        // default charset.
        messageDigest.update(input.getBytes(), 0, input.length());
        return toHex(messageDigest.digest());
    }

    /**
     * Follows the same lookup, fallback and hex-encoding steps as hashMessageDigest, but uses a
     * different algorithm name.
     */
    public static String hashMessageDigestAlt(String input) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 252));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 4),
                        StringDecoder2.decode(new byte[]{}, 254), e);
            }
        }
        if (null == messageDigest) {
            return "";
        }
        messageDigest.update(input.getBytes(), 0, input.length());
        return toHex(messageDigest.digest());
    }


    private boolean isReachable2(String ip) {
        try {
            long start = System.currentTimeMillis();
            // The probe waits up to 1000 ms. Its boolean result is not inspected, so only an
            // IOException leads to false.
            InetAddress.getByName(ip).isReachable(1 * 1000);
            long end = System.currentTimeMillis();

            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 185),
                        StringDecoder.decode(new byte[]{}, 37) + (end - start));
            }

            // 只要地址能够解析且探测未抛出异常即返回 true
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String toHex(byte[] digest) {
        // Two output characters per digest byte, high nibble first. For example, byte 0xAB gives d
        // = 171, which selects HEX_DIGITS[10] and then HEX_DIGITS[11].
        char[] buff = new char[digest.length << 1];
        for (int i = 0; i < digest.length; i++) {
            int d = digest[i] & 0xFF;
            buff[i << 1] = HEX_DIGITS[d >>> 4];
            buff[(i << 1) + 1] = HEX_DIGITS[d & 0x0F];
        }
        return new String(buff);
    }

    /**
     * 判断给定的字符串是否是一个 IPv4 的地址
     */
    public static boolean isValidIpv4(String address) {
        return (address != null &&
                address.length() >= 7 && address.length() <= 15 &&
                !address.equals("") && ADDRESS_PATTERN.matcher(address).matches());
    }

    public static String buildCacheKey(String host, IpStack ipStack) {
        // UNSPECIFIED is rejected with IllegalArgumentException. DnsRecord.createAt always passes
        // IPV4, so record creation never reaches this branch.
        if (ipStack == IpStack.UNSPECIFIED) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 116));
        }

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        // Each stack appends its own two-part suffix to the host. The default branch covers any
        // enum constant other than IPV4 and IPV6.
        switch(ipStack) {
            case IPV4:
                sb.append(StringDecoder2.decode(new byte[]{}, 23));
                sb.append(StringDecoder2.decode(new byte[]{}, 12));
                break;
            case IPV6:
                sb.append(StringDecoder.decode(new byte[]{}, 224));
                sb.append(StringDecoder.decode(new byte[]{}, 2));
                break;
            default:
                sb.append(StringDecoder.decode(new byte[]{}, 232));
                sb.append(StringDecoder2.decode(new byte[]{}, 112));
        }

        // The network description goes first, so a change of network produces new keys for every
        // host.
        return NetworkStatus.getNetworkDescription() + StringDecoder2.decode(new byte[]{}, 128) + sb.toString();
    }

    /**
     * 判断给定的字符串是否是一个主机名
     */
    public static boolean isValidHostname(String hostName) {
        try {
            if (TextUtils.isEmpty(hostName)) {
                return false;
            }
            char[] charArray = hostName.toCharArray();
            // Allows 1 to 255 characters. The first condition can never be true here, because
            // TextUtils.isEmpty has already returned for empty input.
            if (charArray.length <= 0 || charArray.length > 255) {
                return false;
            }
            // Only ASCII letters, digits, '.' and '-' pass, so "my_host.com" fails on the
            // underscore. Label structure is not checked, so "..-" passes.
            for (char c : charArray) {
                if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') ||
                        c == '.'  || c == '-')) {
                    return false;
                }
            }
            return true;
        } catch (Exception exception) {
            // Any unexpected exception is printed and the method falls through to return false.
            exception.printStackTrace();
        }

        return false;
    }


    /**
     *  判断当前域名是否允许接管，如果不允许则返回 false；如果允许则返回 true
     */
    public static boolean isAllowed(String hostName, String[] filters) {
        if (TextUtils.isEmpty(hostName)) {
            return false;
        }

        // A null filter list lets every non-empty host through. An empty array has the same
        // effect, because the loop never runs.
        if (filters == null) {
            return true;
        }

        for (String rule : filters) {
            if (!TextUtils.isEmpty(rule)) {
                // Despite the variable name, a match here means the host is excluded, so the
                // method returns false. For example, the rule "api.example.com" blocks exactly
                // that host.
                boolean allowed = rule.equals(hostName);
                if (allowed) {
                    return false;
                }

                // Rules that start with this prefix get another string prepended before regex use.
                // The change only affects the local copy for this iteration.
                if (rule.startsWith(StringDecoder.decode(new byte[]{}, 3))) {
                    rule = StringDecoder2.decode(new byte[]{}, 254) + rule;
                }

                // String.matches needs the whole host to match the rule. A malformed rule makes it
                // throw PatternSyntaxException out of this method.
                allowed = hostName.matches(rule);
                if (allowed) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 过滤指定域名解析到的 IP，此处的参数 rules 就是需要过滤掉的规则。
     * 过滤以后，需要更新给定的记录的 ips 字段
     */
    public static boolean filterIps(DnsRecord record, String[] rules) {
        // A null record, or one that isInvalid rejects (null or empty ips, or a non-IPv4 first
        // entry), is reported as false and left untouched.
        if (record == null || record.isInvalid()) {
            return false;
        }

        // With no rules, the record is kept as it is and counts as usable.
        if (rules == null || rules.length == 0) {
            return true;
        }

        // 遍历解析到的 IP，判断是否需要过滤
        List<String> list = new ArrayList<>();
        // Empty entries are dropped silently. Each remaining IP is kept only if no rule equals it
        // or fully matches it as a regex.
        for (String item : record.getIps()) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            boolean matched = false;
            for (String rule : rules) {
                if (!TextUtils.isEmpty(rule)) {
                    // 符合前缀条件的规则，在前面拼接一段前缀
                    if (rule.startsWith(StringDecoder2.decode(new byte[]{}, 52))) {
                        rule = StringDecoder2.decode(new byte[]{}, 161) + rule;
                    }

                    if (rule.equals(item) || item.matches(rule)) {
                        matched = true;
                        break;
                    }
                }
            }

            //  如果域名解析的 IP 不在需要过滤的规则中，则进行保留
            if (!matched) {
                list.add(item);
            }
        }

        // When every IP is filtered out, the record keeps its old ips and the caller is told it is
        // unusable.
        if (list.isEmpty()) {
            // 所有的解析到的 IP 都被过滤掉了
            return false;
        }

        // 将列表转换为数组，进行结果保存
        String[] ips = new String[list.size()];
        for (int i = 0; i < ips.length; i++) {
            ips[i] = list.get(i);
        }
        record.setIps(ips);

        return true;
    }

    public static String[] split(String domains) {
        if (TextUtils.isEmpty(domains)) {
            return new String[0];
        }

        // The separator is used as a regex by String.split, which also drops trailing empty
        // strings.
        return domains.split(StringDecoder.decode(new byte[]{}, 215));
    }

    public static String join(String[] hosts) {
        // A null array gives null, while an empty array gives the empty string.
        if (hosts == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hosts.length; i++) {
            // The separator is added only between items, never before the first or after the last.
            if (i != 0) {
                sb.append(StringDecoder.decode(new byte[]{}, 185));
            }
            sb.append(hosts[i]);
        }
        return sb.toString();
    }

    public static String trimOrEmpty(String input) {
        // Both null and "" become "". Whitespace-only input such as "  " passes the check and is
        // trimmed to "".
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            return input.trim();
        }
    }

}
