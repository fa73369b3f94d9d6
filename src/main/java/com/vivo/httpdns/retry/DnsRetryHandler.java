/*
 * Resolves a request's host by checking the DNS cache and then passing the request down the
 * interceptor chain up to twice until a usable record comes back. The cached entry sets the
 * starting point. A missing, invalid or expired entry leaves a pending error result (-42 or -41).
 * A valid entry copies its flags onto the request and stops with -5 if the request cannot retry.
 * Each fetched record gets the cached flags. The cache stores a merged record, while the caller
 * receives only the IPs left after removing the request's excluded IPs.
 */
package com.vivo.httpdns.retry;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;
import java.util.Arrays;

public class DnsRetryHandler extends BaseConfigFetcher<DnsResult> {
    private static final String TAG = null;
    /**
     * Fixed at 2 by the constructor, so chain.proceed() runs at most twice per intercept call.
     */
    private final int retryLimit;

    public DnsRetryHandler() {
        super(StringDecoder.decode(new byte[]{}, 94));
        retryLimit = 2;
    }

    @Override
    public DnsResult intercept(RequestNode.Chain<DnsResult> chain) throws IOException {
        BaseHttpRequest em = chain.getNode().getRequest();
        DnsCacheManager cacheManager = chain.getNode().getCacheManager();
        // The cached entry, looked up by the request host, is kept for the whole method because
        // its flags are later added to every fetched record.
        DnsRecord fetchedDnsRecord = cacheManager.getEntry(em.getHost());

        Config config = chain.getNode().getConfig();
        DnsResult buildOnChain = null;
        // The -42 and -41 results built here are only pending: a later chain.proceed() replaces
        // them, or the final check turns them into -7 when they hold no valid record.
        if (fetchedDnsRecord == null || fetchedDnsRecord.isInvalid()) {
            String msg = StringDecoder.decode(new byte[]{}, 163);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.warn(StringDecoder2.decode(new byte[]{}, 14), msg);
            }
            buildOnChain = new DnsResult.DnsResultBuilder(chain,this).code(-42).message(msg).build();
        } else if (fetchedDnsRecord.isCacheExpired(config)) {
            String msg = StringDecoder2.decode(new byte[]{}, 177);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 147), msg);
            }
            buildOnChain = new DnsResult.DnsResultBuilder(chain,this).code(-41).message(msg).build();
        } else {
            // A valid, unexpired entry pushes its flags onto the request before the retry check,
            // so canRetry() sees them.
            int cachedFlags = fetchedDnsRecord.getFlags();
            em.setFlags(cachedFlags);
            boolean verbose = HttpDnsLog.verboseSelfLog;
            if (verbose) {
                String logMessage = StringDecoder2.decode(new byte[]{}, 71) + cachedFlags
                        + StringDecoder.decode(new byte[]{}, 66)
                        + em.getFlags();
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 189), logMessage);
            }
            // A usable cached entry plus a request that forbids retrying ends here with -5,
            // without calling the next node.
            if (!em.canRetry()) {
                String errorMsg = StringDecoder2.decode(new byte[]{}, 67);
                if (verbose) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 143), errorMsg);
                }
                return new DnsResult.DnsResultBuilder(chain,this).code(-5).message(errorMsg).build();
            }
        }

        // Without a next node there is nothing to retry against, so the method returns -43 instead
        // of entering the loop.
        if (chain.next() == null){
            String errorMsg = StringDecoder.decode(new byte[]{}, 85);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 55), errorMsg);
            }
            return new DnsResult.DnsResultBuilder(chain,this).code(-43).message(errorMsg).build();
        }

        if (HttpDnsLog.verboseSelfLog) {
            String logMessage = StringDecoder.decode(new byte[]{}, 192) + chain.next().getName() + StringDecoder.decode(new byte[]{}, 200);
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 57), logMessage);
        }

        // Pass the request down the chain at most retryLimit times while the request allows it
        int attemptCount = 0;
        while (em.canRetry() && attemptCount < this.retryLimit) {
            attemptCount++;
            buildOnChain = chain.proceed();
            DnsRecord retryDnsRecord = buildOnChain.getRecord();
            // A null or invalid record uses up an attempt. With a limit of 2, two invalid records
            // in a row end the loop and fall through to the -7 check.
            if (retryDnsRecord == null || retryDnsRecord.isInvalid()) {
                continue;
            }
            String[] hostnameIps = retryDnsRecord.getIps();
            // subtract compares the fetched IPs with the request's excluded IPs. Its result
            // decides between the -6 exit and returning the new IPs.
            String[] diffHosts = DnsUtils.subtract(hostnameIps, em.getExcludedIps());
            int dnsFlag = 0;
            // When there was no cached entry, flag 0 is added, so the fetched record's own flags
            // are all it carries.
            if (fetchedDnsRecord != null) {
                dnsFlag = fetchedDnsRecord.getFlags();
            }
            retryDnsRecord.addFlag(dnsFlag);

            // When no IPs remain after exclusion, the fetched record is still cached unless it is
            // marked failed. The caller then gets -6 rather than the chain's result.
            if (diffHosts == null || diffHosts.length <=0){
                if (!retryDnsRecord.isFailed()) {
                    if (HttpDnsLog.verboseSelfLog) {
                        String logMessage = StringDecoder.decode(new byte[]{}, 147) + Arrays.toString(retryDnsRecord.getIps());
                        HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 94), logMessage);
                    }
                    cacheManager.putEntry(em.getHost(), retryDnsRecord);
                }
                String retry_shadow_break = StringDecoder2.decode(new byte[]{}, 59);
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 47), retry_shadow_break);
                }
                return new DnsResult.DnsResultBuilder(chain,this).code(-6).message(retry_shadow_break).build();
            }

            // the cache keeps the merged list; the caller gets only the new IPs
            DnsRecord mergedRecord = DnsRecord.createAt(retryDnsRecord.getHost(), DnsUtils.mergeUnique(hostnameIps, diffHosts), retryDnsRecord.getTtl(), retryDnsRecord.getFetchTime());
            // The merged record copies the fetched record's state and flag, so failed and
            // non-failed records are treated alike in the cache check below.
            mergedRecord.applyState(retryDnsRecord.getState());
            mergedRecord.addFlag(dnsFlag);
            if (!retryDnsRecord.isFailed()) {
                if (HttpDnsLog.verboseSelfLog) {
                    String logMessage = StringDecoder.decode(new byte[]{}, 51) + Arrays.toString(mergedRecord.getIps());
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 54), logMessage);
                }
                cacheManager.putEntry(em.getHost(), mergedRecord);
            }
            // This runs after the merged record is built, so trimming the returned record to the
            // remaining IPs does not change what was cached.
            retryDnsRecord.setIps(diffHosts);
            return buildOnChain;
        }

        // Reached when the loop ran out of attempts or never ran because the request could not
        // retry. Any result still lacking a valid record becomes -7.
        if (buildOnChain == null || buildOnChain.getRecord() == null || buildOnChain.getRecord().isInvalid()){
            String errorFailed = StringDecoder2.decode(new byte[]{}, 200);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 234), errorFailed);
            }
            buildOnChain = new DnsResult.DnsResultBuilder(chain,this).code(-7).message(errorFailed).build();
        }

        return buildOnChain;
    }
}
