/*
 * Retries the rest of the chain across the request's alternative hosts. After each chain.proceed()
 * whose result has no valid record, it calls moveToNextHost() on the HttpDnsRequest and proceeds
 * again. It stops at the first usable result or when hasNextHost() is false, and then returns the
 * last result either way.
 */
package com.vivo.httpdns.intercept.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult;

import java.io.IOException;

public class RequestRetryStrategy extends BaseConfigFetcher<DnsResult> {
   private static final String TAG = null;

   public RequestRetryStrategy() {
      super(StringDecoder.decode(new byte[]{}, 64));
   }

   private boolean isResultUsable(DnsResult result) {
      if (result == null) {
         return false;
      } else {
         DnsRecord record = result.getRecord();
         if (record == null) {
            return false;
         } else {
            return !record.isInvalid();
         }
      }
   }

   @Override
   public DnsResult intercept(RequestNode.Chain<DnsResult> chain) throws IOException {
      // Requires an HttpDnsRequest, because the host iteration methods are called on that type;
      // any other request type throws ClassCastException.
      HttpDnsRequest request = (HttpDnsRequest) chain.getNode().getRequest();
      if (HttpDnsLog.verboseSelfLog) {
         String message = StringDecoder.decode(new byte[]{}, 109) + request.getHost();
         HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 123), message);
      }

      DnsResult result;
      // repeat on the next host while the result has no valid record
      for (result = chain.proceed(); !this.isResultUsable(result) && request.hasNextHost(); result = chain.proceed()) {
         // The host is switched in the loop body, which runs before the update's proceed(), so
         // downstream nodes see the new host.
         request.moveToNextHost();
         if (HttpDnsLog.verboseSelfLog) {
            String message = StringDecoder.decode(new byte[]{}, 64) + request.getHost();
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 42), message);
         }
      }

      return result;
   }
}
