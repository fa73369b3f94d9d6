package com.vivo.httpdns.retry;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;
import java.util.Arrays;

public class DnsRetryHandler extends BaseHandler<DnsResult2> {
    private static final String TAG = null;
    private final int retryLimit;

    public DnsRetryHandler() {
        super(StringDecoder.decode(new byte[]{}, 94));
        retryLimit = 2;
    }

    @Override
    public DnsResult2 handle(RequestNode.Chain<DnsResult2> chain) throws IOException {
        HttpRequest2 em = chain.getContext().getRequest();
        DnsCacheManager cacheManager = chain.getContext().getCacheManager();
        DnsRecord fetchedDnsRecord = cacheManager.getEntry(em.getHost());

        Config config = chain.getContext().getConfig();
        DnsResult2 buildOnChain = null;
        if (fetchedDnsRecord == null || fetchedDnsRecord.isInvalid()) {
            String msg = StringDecoder.decode(new byte[]{}, 163);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.warn(StringDecoder2.decode(new byte[]{}, 14), msg);
            }
            buildOnChain = new DnsResult2.DnsResultBuilder(chain,this).setCode(-42).setMessage(msg).build();
        } else if (fetchedDnsRecord.isCacheExpired(config)) {
            String msg = StringDecoder2.decode(new byte[]{}, 177);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 147), msg);
            }
            buildOnChain = new DnsResult2.DnsResultBuilder(chain,this).setCode(-41).setMessage(msg).build();
        } else {
            int cachedFlags = fetchedDnsRecord.getFlags();
            em.setFlags(cachedFlags);
            boolean verbose = HttpDnsLog.verboseSelfLog;
            if (verbose) {
                String logMessage = StringDecoder2.decode(new byte[]{}, 71) + cachedFlags
                        + StringDecoder.decode(new byte[]{}, 66)
                        + em.getFlags();
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 189), logMessage);
            }
            if (!em.canRetry()) {
                String errorMsg = StringDecoder2.decode(new byte[]{}, 67);
                if (verbose) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 143), errorMsg);
                }
                return new DnsResult2.DnsResultBuilder(chain,this).setCode(-5).setMessage(errorMsg).build();
            }
        }

        if (chain.next() == null){
            String errorMsg = StringDecoder.decode(new byte[]{}, 85);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 55), errorMsg);
            }
            return new DnsResult2.DnsResultBuilder(chain,this).setCode(-43).setMessage(errorMsg).build();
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
            if (retryDnsRecord == null || retryDnsRecord.isInvalid()) {
                continue;
            }
            String[] hostnameIps = retryDnsRecord.getIps();
            String[] diffHosts = DnsUtils.subtract(hostnameIps, em.getExcludedIps());
            int dnsFlag = 0;
            if (fetchedDnsRecord != null) {
                dnsFlag = fetchedDnsRecord.getFlags();
            }
            retryDnsRecord.addFlag(dnsFlag);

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
                return new DnsResult2.DnsResultBuilder(chain,this).setCode(-6).setMessage(retry_shadow_break).build();
            }

            retryDnsRecord.setIps(DnsUtils.mergeUnique(hostnameIps, diffHosts));
            if (!retryDnsRecord.isFailed()) {
                if (HttpDnsLog.verboseSelfLog) {
                    String logMessage = StringDecoder.decode(new byte[]{}, 51) + Arrays.toString(retryDnsRecord.getIps());
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 54), logMessage);
                }
                cacheManager.putEntry(em.getHost(), retryDnsRecord);
            }
            retryDnsRecord.setIps(diffHosts);
            return buildOnChain;
        }

        if (buildOnChain == null || buildOnChain.getRecord() == null || buildOnChain.getRecord().isInvalid()){
            String errorFailed = StringDecoder2.decode(new byte[]{}, 200);
            if (HttpDnsLog.verboseSelfLog) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 234), errorFailed);
            }
            buildOnChain = new DnsResult2.DnsResultBuilder(chain,this).setCode(-7).setMessage(errorFailed).build();
        }

        return buildOnChain;
    }
}
