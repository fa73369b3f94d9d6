/*
 * Resolves the request's host with the platform resolver (InetAddress.getByName) and wraps the
 * single address in a DnsResult as one node of a request chain. If the request carries a strategy
 * filter, strategy 2 must be enabled and is consumed before the lookup. Otherwise the node hands
 * over to the next node, or returns code -44 when it is the last one. An address that
 * DnsUtils.isAllowed accepts against the configured error IP list yields a blocked result (code
 * 20) at once. Otherwise the result carries -21 (resolved) or -22 (failed), and any next node's
 * result replaces it.
 */
package com.vivo.httpdns.intercept.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.parse.DnsProvider;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;
import java.net.InetAddress;

public class DnsLookupStrategy extends BaseConfigFetcher<DnsResult> {
   private static final String TAG = null;

   public DnsLookupStrategy() {
      super(StringDecoder2.decode(new byte[]{}, 70));
   }

   @Override
   public DnsResult intercept(RequestNode.Chain<DnsResult> chain) throws IOException {
      // Starting empty means a failed lookup leaves ip empty, which sends control to the -22
      // branch at the isEmpty check.
      String ip = "";
      HttpRequest request = chain.getNode().getRequest();
      String host = request.getHost();
      if (request.hasStrategyFilter()) {
         if (!request.isStrategyEnabled(2)) {
            // this strategy is not enabled for the request: hand over to the next node, if any
            if (chain.next() != null) {
               if (HttpDnsLog.verboseSelfLog) {
                  String skipMessage = StringDecoder2.decode(new byte[]{}, 232) + chain.next().getName() + StringDecoder2.decode(new byte[]{}, 40);
                  HttpDnsLog.warn(StringDecoder2.decode(new byte[]{}, 53), skipMessage);
               }
               return chain.proceed();
            }
            String skipMessage = StringDecoder.decode(new byte[]{}, 58);
            if (HttpDnsLog.verboseSelfLog) {
               HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 102), skipMessage);
            }
            return new DnsResult.DnsResultBuilder(chain, this).code(-44).message(skipMessage).build();
         }
         // Strategy 2 is marked as used on the shared request before the lookup runs, so later
         // nodes see it as already consumed.
         request.consumeStrategy(2);
      }
      String error;
      try {
         // getByName can block on the system resolver, and any exception it throws is caught so
         // that its text becomes the -22 message.
         InetAddress address = InetAddress.getByName(host);
         ip = address != null ? address.getHostAddress() : "";
         error = "";
      } catch (Exception e) {
         error = e.toString();
         if (HttpDnsLog.verboseSelfLog) {
            String exceptionText = e.toString();
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 135), exceptionText);
         }
      }
      String message;
      DnsResult result;
      if (!TextUtils.isEmpty(ip)) {
         // The provider ignores the result and config arguments and builds a record of the request
         // host with exactly the one resolved address.
         DnsResult.DnsResultBuilder builder = new DnsResult.DnsResultBuilder(chain, this)
               .parse(ip, new DnsProvider() {
            @Override
            public DnsRecord parse(DnsResult dnsResult, BaseHttpRequest httpRequest, Config config, String address) {
               return DnsRecord.create(httpRequest.getHost(), new String[]{address});
            }
         });
         if (DnsUtils.isAllowed(ip, chain.getNode().getConfig().getErrorIpsOrRegexs())) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 217) + ip;
            if (HttpDnsLog.verboseSelfLog) {
               HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 177), errorMessage);
            }
            // A blocked result is returned immediately and never consults the next node, so it
            // ends the chain here.
            return builder.code(20).blocked(true).strategy(2).message(errorMessage).build();
         }
         message = StringDecoder2.decode(new byte[]{}, 34) + ip;
         // The -21 result built here survives only when no next node exists, because the next
         // node's result replaces it below.
         result = builder.code(-21).message(message).build();
      } else {
         message = StringDecoder2.decode(new byte[]{}, 34) + error;
         result = new DnsResult.DnsResultBuilder(chain, this).code(-22).message(message).build();
      }
      boolean verbose = HttpDnsLog.verboseSelfLog;
      if (verbose) {
         HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 209), message);
      }
      if (chain.next() != null) {
         if (verbose) {
            String nextMessage = StringDecoder2.decode(new byte[]{}, 253) + chain.next().getName()
                  + StringDecoder2.decode(new byte[]{}, 49);
            HttpDnsLog.warn(StringDecoder2.decode(new byte[]{}, 26), nextMessage);
         }
         // When a next node exists, its result replaces the local one, which has then only been
         // logged.
         result = chain.proceed();
      }
      return result;
   }
}
