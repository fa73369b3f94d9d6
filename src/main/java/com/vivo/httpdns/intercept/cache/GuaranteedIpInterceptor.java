/*
 * Resolves a host from a configured list of guaranteed IPs when the config allows it, and
 * otherwise falls back to the next chain node. A forbidden config gives code -2 and a disabled
 * feature gives -33; both return without trying the next node. When the feature is enabled, the
 * host's IP string is split into entries. Each entry is kept only if DnsUtils.isAllowed accepts it
 * against the config's error IPs or patterns. Any kept entries form a new record returned with
 * code 30 and state 8. An empty string (-32) or no accepted entry (-31) is logged and passed on to
 * the next node if one exists.
 */
package com.vivo.httpdns.intercept.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuaranteedIpInterceptor extends BaseConfigFetcher<DnsResult> {

    private static final String TAG = null;

    public GuaranteedIpInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 171));
    }

    @Override
    public DnsResult intercept(RequestNode.Chain<DnsResult> chain) throws IOException {
        String errMsg;
        DnsResult result;

        Config config = chain.getNode().getConfig();
        String host = chain.getNode().getRequest().getHost();

        // Checked first, so a forbidden config wins even when guaranteed IPs are enabled, and the
        // next node is never tried on this path.
        if (config.isForbiden()) {
            errMsg = StringDecoder.decode(new byte[]{}, 26);
            result = new DnsResult.DnsResultBuilder(chain, this).code(-2).message(errMsg).build();
        } else if (!config.isIpGuaranteedEnable()) {
            errMsg = StringDecoder.decode(new byte[]{}, 189);
            if (HttpDnsLog.verboseLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 239), errMsg);
            }

            result = new DnsResult.DnsResultBuilder(chain, this).code(-33).message(errMsg).build();
        } else {
            String guaranteedIps = config.getGuaranteedIps(host);
            if (!TextUtils.isEmpty(guaranteedIps)) {
                String[] ips = guaranteedIps.split(StringDecoder.decode(new byte[]{44},0));
                // String.split drops trailing empty strings, so input made only of separators can
                // produce an empty array, which this check skips.
                if (ips.length > 0) {
                    List<String> validIps = new ArrayList<>();
                    for (String ip : ips) {
                        // An entry is dropped when isAllowed rejects it; for example, three
                        // entries with one rejected yield a two-IP record.
                        if (!DnsUtils.isAllowed(ip, config.getErrorIpsOrRegexs())) {
                            continue;
                        }
                        validIps.add(ip);
                    }
                    if (validIps.size() > 0) {
                        DnsRecord record = DnsRecord.create(host, validIps.toArray(new String[validIps.size()]));
                        String msg = StringDecoder.decode(new byte[]{}, 14) + host + StringDecoder2.decode(new byte[]{}, 200) + validIps;
                        if (HttpDnsLog.verboseLog) {
                            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 147), msg);
                        }
                        // Code 30 with a fixed state of 8 keeps this answer distinct from the
                        // cache interceptor's code 10 hit, although both set fromCache(true).
                        return new DnsResult.DnsResultBuilder(chain, this)
                                .fromCache(true)
                                .code(30)
                                .record(record)
                                .state(8)
                                .message(msg)
                                .build();
                    }
                }
                // Reached when the split gave no entries or every entry was rejected.
                errMsg = StringDecoder.decode(new byte[]{}, 44);
                result = new DnsResult.DnsResultBuilder(chain, this).code(-31).message(errMsg).build();
            } else {
                errMsg = StringDecoder2.decode(new byte[]{}, 59);
                result = new DnsResult.DnsResultBuilder(chain, this).code(-32).message(errMsg).build();
            }

            boolean verbose = HttpDnsLog.verboseLog;
            if (verbose) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 173), errMsg);
            }
            // Without a next node, the -31 or -32 result built above is returned unchanged;
            // otherwise the downstream result replaces it.
            if (chain.next() != null) {
                if (verbose) {
                    String msg = StringDecoder.decode(new byte[]{}, 174) + chain.next().getName() + StringDecoder2.decode(new byte[]{}, 107);
                    HttpDnsLog.warn(StringDecoder2.decode(new byte[]{}, 179), msg);
                }

                result = chain.proceed();
            }
        }

        return result;
    }

}
