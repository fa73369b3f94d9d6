/*
 * Runs the rest of the chain in a retry loop and keeps calling chain.proceed() while the returned
 * DnsResult has no valid record and the request's canRetry() allows another attempt. The last
 * result is returned whether usable or not. How many attempts happen depends entirely on the
 * request's own retry state.
 */
package com.vivo.httpdns.intercept.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult;

import java.io.IOException;

public class GeneralRetryStrategy extends BaseConfigFetcher<DnsResult> {
   private static final String TAG = null;

   public GeneralRetryStrategy() {
      super(StringDecoder.decode(new byte[]{}, 0));
   }

   /**
    * A result is usable only if it is non-null, has a non-null record, and that record is not
    * marked invalid.
    */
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
      // A request that is not an HttpDnsRequest fails this cast with a ClassCastException before
      // anything runs.
      HttpRequest request = (HttpDnsRequest) chain.getNode().getRequest();
      if (HttpDnsLog.verboseSelfLog) {
         String message = StringDecoder.decode(new byte[]{}, 118) + request.getRetryCount();
         HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 9), message);
      }

      DnsResult result;
      // repeat while the result has no valid record and the request allows another attempt
      for (result = chain.proceed(); !this.isResultUsable(result) && request.canRetry(); result = chain.proceed()) {
         if (HttpDnsLog.verboseSelfLog) {
            String message = StringDecoder2.decode(new byte[]{}, 127) + request.getRetryCount();
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 196), message);
         }
      }

      return result;
   }
}
