/*
 * Builds lookup requests and runs them. A Call puts the RequestNode steps in a fixed order and
 * runs them through one RequestNode.Chain, either on the caller's thread or as a task queued on
 * the DnsService. The outer execute() makes a single HTTP GET to the bound request's current URL
 * and packs the status, message and body into an HttpAttemptResult. Both public constructors
 * delegate to one private constructor. One keeps the config and param source for createRequest,
 * and the other binds a request with its TLS settings for execute().
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.callback.RequestCallback;
import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.intercept.cache.CacheInterceptor;
import com.vivo.httpdns.intercept.cache.DnsLookupStrategy;
import com.vivo.httpdns.intercept.cache.GeneralRetryStrategy;
import com.vivo.httpdns.intercept.cache.GuaranteedIpInterceptor;
import com.vivo.httpdns.intercept.cache.HttpRequestStrategy;
import com.vivo.httpdns.intercept.cache.RequestRetryStrategy;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.parse.DnsProvider;
import com.vivo.httpdns.parse.ErrorCodeParser;
import com.vivo.httpdns.parse.JsonArrayParser;
import com.vivo.httpdns.parse.NestedJsonParser;
import com.vivo.httpdns.parse.PlainTextParser;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.DnsService;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.retry.DnsRetryHandler;
import com.vivo.httpdns.trace.TraceListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes the resolver's requests and calls: a call runs the resolution chain (cache, retries and
 * server shift, HTTP query, system DNS, guaranteed IPs); execute() makes one HTTP attempt.
 */
public class HttpClient {
    /**
     * Applied separately as the connect timeout and as the read timeout.
     */
    private static final int TIMEOUT_MS = 5000;

    private final Config config;
    private final ParamSource paramSource;
    private final HttpRequest request;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    /**
     * Leaves the request and TLS settings null, so this form serves createRequest and newCall,
     * while execute() needs the request the other constructor binds.
     */
    public HttpClient(Config config, ParamSource paramSource) {
        this(null, config, null, null, paramSource);
    }

    public HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this(request, config, sslSocketFactory, hostnameVerifier, null);
    }

    private HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory,
                       HostnameVerifier hostnameVerifier, ParamSource paramSource) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.paramSource = paramSource;
    }

    public HttpRequest createRequest(String host) {
        return new HttpDnsRequest(host, config, paramSource);
    }

    public Call newCall(DnsService dnsService, HttpRequest request, TraceListener traceListener) {
        return new Call(dnsService, request);
    }

    /** The server's answer parser for the configured provider. */
    private static DnsProvider providerFor(int provider) {
        // Any provider value other than 1, 3 or 4, including an unset 0, falls back to the JSON
        // array parser.
        switch (provider) {
            case 1:
                return new ErrorCodeParser();
            case 3:
                return new NestedJsonParser();
            case 4:
                return new PlainTextParser();
            default:
                return new JsonArrayParser();
        }
    }

    public HttpAttemptResult execute() throws HttpException {
        URL url;
        try {
            url = new URL(request.getUrl());
        } catch (MalformedURLException e) {
            // A malformed URL is thrown as HttpException before any connection opens, whereas
            // network failures below are only recorded in the result.
            throw new HttpException(e.toString(), e);
        }
        HttpAttemptResult result = new HttpAttemptResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // The TLS overrides apply only to HTTPS connections and only when set; otherwise the
            // platform defaults stay.
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request and returns -1 when the reply holds no valid HTTP
            // status.
            result.code = connection.getResponseCode();
            result.message = connection.getResponseMessage();
            // Codes of 400 and above carry their body on the error stream, where getInputStream
            // would throw. A null error stream leaves the body null.
            InputStream in = result.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            result.body = in == null ? null : read(in);
        } catch (IOException e) {
            result.error = e.toString();
            result.exception = new HttpException(result.error, e);
        } finally {
            // disconnect runs on every path, failures included, so each attempt releases its
            // connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decodes the whole body as UTF-8 whatever charset the server names. The finally block
            // closes the stream even when reading fails.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** One lookup through the resolution chain, run now or queued on the resolver. */
    public class Call {
        private final DnsService dnsService;
        private final HttpRequest callRequest;

        Call(DnsService dnsService, HttpRequest callRequest) {
            this.dnsService = dnsService;
            this.callRequest = callRequest;
        }

        /**
         * Steps run in list order: CacheInterceptor first, GuaranteedIpInterceptor last, and each
         * later step runs only when an earlier one calls proceed().
         */
        public DnsResult execute() throws IOException {
            List<RequestNode<DnsResult>> nodes = new ArrayList<>();
            nodes.add(new CacheInterceptor());
            // Only an HttpDnsRequest marked prefer gets the extra DnsRetryHandler step, placed
            // right after the cache step.
            if (callRequest instanceof HttpDnsRequest && ((HttpDnsRequest) callRequest).isPrefer()) {
                nodes.add(new DnsRetryHandler());
            }
            nodes.add(new RequestRetryStrategy());
            nodes.add(new GeneralRetryStrategy());
            // The parser is chosen from the config at call time, so a newly fetched provider
            // applies from the next call.
            nodes.add(new HttpRequestStrategy(providerFor(config.getProvider())));
            nodes.add(new DnsLookupStrategy());
            nodes.add(new GuaranteedIpInterceptor());
            RequestNode.Env env = new RequestNode.Env(callRequest, config, dnsService.getDispatcher(),
                    sslSocketFactory, hostnameVerifier);
            // Yields null when every step passes on without answering, since Chain.run returns
            // null past the last step.
            return new RequestNode.Chain<>(nodes, 0, env).run();
        }

        public void submit(final RequestCallback<DnsResponse> callback) {
            dnsService.enqueueTask(new BaseTask(callRequest.getHost(), new Object[0]) {
                @Override
                public void runTask() {
                    try {
                        // Runs as a queued resolver task. An IOException becomes failed with code
                        // 6, and other exceptions are not caught here.
                        callback.succeed(execute());
                    } catch (IOException e) {
                        callback.failed(6, e.toString());
                    } finally {
                        // Placed in finally so the resolver learns that the task ended, whatever
                        // the outcome.
                        dnsService.onTaskFinished(this);
                    }
                }
            });
        }
    }
}
