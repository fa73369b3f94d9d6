/*
 * Resolves the host through an HTTP request and parses the response body into a DnsResult with the
 * injected DnsProvider. The HttpClient is built from the node's request, config, SSL socket
 * factory and hostname verifier. If the request has a strategy filter, strategy 4 must be enabled
 * and is consumed; if it is not, control goes to the next node, or code -45 is returned. A
 * forbidden config gives -2 without any network call. Otherwise the outcome codes are: 1 for an
 * error reported in the response, 3 for a parsed body, 4 for a failed or empty response, and 2 for
 * an HttpException. Filtered addresses return a blocked result (code 0) at once. As in the other
 * strategies, a next node's result replaces the one computed here.
 */
package com.vivo.httpdns.intercept.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpAttemptResult;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.parse.DnsProvider;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class HttpRequestStrategy extends BaseConfigFetcher<DnsResult> {
   private static final String TAG = null;
   /**
    * Set once in the constructor and passed to parse for every non-empty successful response body.
    */
   private DnsProvider paramsFactory;

   public HttpRequestStrategy(DnsProvider paramsFactory) {
      super(StringDecoder.decode(new byte[]{}, 53));
      this.paramsFactory = paramsFactory;
   }

   @Override
   public DnsResult intercept(RequestNode.Chain<DnsResult> chain) throws IOException {
      HttpRequest request = chain.getNode().getRequest();
      Config config = chain.getNode().getConfig();
      SSLSocketFactory factory = chain.getNode().getSslSocketFactory();
      HostnameVerifier verifier = chain.getNode().getHostnameVerifier();
      // The client is created before the strategy check, so it is built even when this node is
      // skipped.
      HttpClient client = new HttpClient(request, config, factory, verifier);
      if (request.hasStrategyFilter()) {
         if (!request.isStrategyEnabled(4)) {
            // this strategy is not enabled for the request: hand over to the next node, if any
            if (chain.next() != null) {
               if (HttpDnsLog.verboseSelfLog) {
                  String skipMessage = StringDecoder.decode(new byte[]{}, 211) + chain.next().getName()
                        + StringDecoder.decode(new byte[]{}, 159);
                  HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 240), skipMessage);
               }
               return chain.proceed();
            }
            String skipMessage = StringDecoder2.decode(new byte[]{}, 126);
            if (HttpDnsLog.verboseSelfLog) {
               HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 94), skipMessage);
            }
            return new DnsResult.DnsResultBuilder(chain, this).code(-45).message(skipMessage).build();
         }
         request.consumeStrategy(4);
      }
      String message;
      DnsResult result;
      if (config.isForbiden()) {
         message = StringDecoder.decode(new byte[]{}, 211);
         result = new DnsResult.DnsResultBuilder(chain, this).code(-2).message(message).build();
      } else {
         try {
            HttpAttemptResult response = client.execute();
            // The error check comes first, so a response that reports an error gets code 1 even if
            // it also looks successful.
            if (response.hasError()) {
               message = StringDecoder.decode(new byte[]{}, 55) + response.error;
               result = new DnsResult.DnsResultBuilder(chain, this).code(1).httpCode(response.code).message(message).build();
            } else if (response.isSuccess() && !TextUtils.isEmpty(response.body)) {
               // create() yields a result that is completed on either path below by its setters
               // and finish().
               result = new DnsResult.DnsResultBuilder(chain, this).httpCode(response.code).parse(response.body, this.paramsFactory).create();
               // When filterIps matches the parsed record against the configured error list, the
               // result is marked blocked under strategy 4 and returned without consulting the
               // next node.
               if (DnsUtils.filterIps(result.getRecord(), chain.getNode().getConfig().getErrorIpsOrRegexs())) {
                  String errorMessage = StringDecoder2.decode(new byte[]{}, 185) + response.body;
                  if (HttpDnsLog.verboseSelfLog) {
                     HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 35), errorMessage);
                  }
                  result.setBlocked(true).setStrategy(4).setCode(0).setHttpCode(response.code).setMessage(errorMessage).finish();
                  return result;
               }
               message = StringDecoder.decode(new byte[]{}, 3) + response.body;
               result.setCode(3).setHttpCode(response.code).setMessage(message).finish();
            } else {
               // Covers both a non-success response and a success with an empty body; for example,
               // a status 200 with an empty body gives code 4, and the message holds the status
               // and the body.
               int httpCode = response.code;
               message = StringDecoder.decode(new byte[]{}, 8) + httpCode
                     + StringDecoder2.decode(new byte[]{}, 242) + response.body;
               result = new DnsResult.DnsResultBuilder(chain, this).code(4).httpCode(httpCode).message(message).build();
            }
         } catch (HttpException e) {
            message = StringDecoder2.decode(new byte[]{}, 40) + e;
            // The HTTP code is set to -1 here because the client threw and no response status is
            // available.
            result = new DnsResult.DnsResultBuilder(chain, this).code(2).httpCode(-1).message(message).build();
         }
      }
      boolean verbose = HttpDnsLog.verboseSelfLog;
      if (verbose) {
         HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 251), message);
      }
      if (chain.next() != null) {
         if (verbose) {
            String nextMessage = StringDecoder2.decode(new byte[]{}, 168) + chain.next().getName()
                  + StringDecoder.decode(new byte[]{}, 104);
            HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 218), nextMessage);
         }
         // When a next node exists, the locally computed result is only logged and then replaced
         // by that node's result.
         result = chain.proceed();
      }
      return result;
   }
}
