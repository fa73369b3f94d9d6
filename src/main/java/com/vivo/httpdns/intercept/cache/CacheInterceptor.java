/*
 * Answers a DNS lookup from the cache when a usable record matches the request, and otherwise
 * hands it to the next chain node and caches the outcome. The host's record falls into one of four
 * cases: missing or invalid, unexpired with a state bit in the request's flag mask, unexpired
 * without a matching bit, or expired. Only the unexpired, matching case returns directly, with
 * code 10. The other three set an error message that is logged. If there is no next node, the
 * method returns a code -13 result. Otherwise it returns the downstream result and stores that
 * result's record under the host unless the record is invalid or failed.
 */
package com.vivo.httpdns.intercept.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult;

import java.io.IOException;
import java.util.Arrays;

public class CacheInterceptor extends BaseConfigFetcher<DnsResult> {

    private static final String TAG = null;

    public CacheInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 162));
    }

    @Override
    public DnsResult intercept(RequestNode.Chain<DnsResult> chain) throws IOException {
        BaseHttpRequest req = chain.getNode().getRequest();
        DnsCacheManager dnsCache = chain.getNode().getCacheManager();
        DnsRecord record = dnsCache.getEntry(req.getHost());
        Config config = chain.getNode().getConfig();

        String errMsg;

        // A null record is caught here first, so the later isCacheExpired and getState calls
        // always get a record.
        if (record == null || record.isInvalid()) {
            errMsg = StringDecoder.decode(new byte[]{}, 23);
            new DnsResult.DnsResultBuilder(chain, this)
                    .record(record)
                    .code(-12)
                    .message(errMsg)
                    .build();
        } else if (!record.isCacheExpired(config)) {
            // Bitwise match: a state of 0b0110 with a mask of 0b0010 gives 0b0010, which is a
            // cache hit; the same state with a mask of 0b1000 gives 0 and falls to the -14 branch.
            if ((record.getState() & req.getFlagMask()) != 0) {
                String msg = StringDecoder2.decode(new byte[]{}, 25) + req.getUrl() + StringDecoder2.decode(new byte[]{}, 138) + Arrays.toString(record.getIps());
                if (HttpDnsLog.verboseLog) {
                    HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 42), msg);
                }
                return new DnsResult.DnsResultBuilder(chain, this)
                        .code(10)
                        .fromCache(true)
                        .record(record)
                        .state(record.getState())
                        .message(msg)
                        .build();
            } else {
                errMsg = StringDecoder2.decode(new byte[]{}, 94);
                new DnsResult.DnsResultBuilder(chain, this)
                        .record(record)
                        .code(-14)
                        .fromCache(false)
                        .message(errMsg)
                        .build();
            }
        } else {
            errMsg = StringDecoder2.decode(new byte[]{}, 181);
            new DnsResult.DnsResultBuilder(chain, this)
                    .record(record)
                    .code(-11)
                    .fromCache(false)
                    .message(errMsg)
                    .build();
        }

        // Read once, so every later log call in this method follows the same setting.
        boolean verbose = HttpDnsLog.verboseLog;
        if (verbose) {
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 116), errMsg);
        }

        String emptyMsg;
        // With no node left to resolve the host, the lookup ends here with code -13 instead of
        // calling proceed.
        if (chain.next() == null) {
            emptyMsg = StringDecoder2.decode(new byte[]{},76);
            if (verbose) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 224), emptyMsg);
            }

            return new DnsResult.DnsResultBuilder(chain, this)
                    .code(-13)
                    .message(emptyMsg)
                    .build();
        }

        if (verbose) {
            emptyMsg = StringDecoder2.decode(new byte[]{}, 85) + chain.next().getName() + StringDecoder.decode(new byte[]{}, 215);
            HttpDnsLog.warn(StringDecoder2.decode(new byte[]{}, 190), emptyMsg);
        }

        // The downstream result is returned whatever its record holds; only the cache update below
        // depends on it.
        DnsResult dnsResult = chain.proceed();
        // 这里是把远程的解析的对象保存到缓存，需要保证解析远程的是正确的，
        DnsRecord dnsEntry = dnsResult.getRecord();
        // 已过期的记录和请求结果失败的记录，不更新缓存
        if (dnsEntry != null && !dnsEntry.isInvalid() && !dnsEntry.isFailed()) {
            if (verbose) {
                String msg = StringDecoder.decode(new byte[]{}, 141) + Arrays.toString(dnsEntry.getIps());
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 248), msg);
            }
            // The key is the request host, the same key getEntry used above, so the next lookup
            // for this host can hit the stored record.
            dnsCache.putEntry(req.getHost(), dnsEntry);
        }
        return dnsResult;
    }

}
