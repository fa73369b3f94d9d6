/*
 * Runs one HttpTask over HttpURLConnection and turns every failure into an HttpException.
 * execute() checks the network and the task's state, builds a form-encoded body from the task's
 * params for request type 2, or sends no body for type 1. It then connects either directly or,
 * when HTTP DNS is enabled, to a resolved IP, keeping the original host for a header and for the
 * certificate check. A 200 response goes to the task's parseResponse and deliverResult.
 * execute(int) repeats execute() until an attempt returns, and the extra ids serve only the
 * DNS-failure report.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpTaskExecutor extends BaseRequest {

    /**
     * Supplies url, request type, params, parsing and delivery; its done and cancelled state is
     * read before each attempt.
     */
    private HttpTask config;
    private String appId;
    private String placementId;
    private String adId;
    private String token;
    /**
     * Only the six-argument constructor sets this, so executors built from the task alone always
     * connect directly.
     */
    private boolean useHttpDns = false;

    public HttpTaskExecutor(HttpTask config) {
        this.config = config;
    }

    public HttpTaskExecutor(HttpTask config, boolean useHttpDns, String appId, String placementId, String adId, String token) {
        this.config = config;
        this.useHttpDns = useHttpDns;
        this.appId = appId;
        this.placementId = placementId;
        this.adId = adId;
        this.token = token;
    }

    /**
     * 失败后重试，最多请求retryCount次
     */
    public Object execute(int retryCount) throws HttpException {
        // A retryCount of 0 or less runs no attempt and throws at once; with 3, attempts 0, 1 and
        // 2 run and the first that returns ends the loop.
        int attempt = 0;
        while (attempt < retryCount) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 202) + attempt);
            try {
                // A null result from parseResponse still returns here and is not retried.
                return execute();
            } catch (HttpException e) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 136));
                attempt++;
            }
        }
        // The last attempt's code and message are dropped; callers always see 40216 after all
        // attempts fail.
        throw new HttpException(40216, StringDecoder.decode(new byte[]{}, 155));
    }

    @Override
    public Object execute() throws HttpException {
        // Without a context the network check is skipped and the request is tried anyway.
        if (AppContextHolder.getInstance().getContext() != null && NetUtils.isNetworkUnavailable(AppContextHolder.getInstance().getContext())) {
            throw new HttpException(40216, StringDecoder2.decode(new byte[]{}, 123));
        }
        String url = this.config.getUrl();
        // A task already done and not cancelled is refused with 402127; a cancelled task may run
        // again.
        if (this.config.isDone() && !this.config.isCancelled()) {
            throw new HttpException(402127, StringDecoder2.decode(new byte[]{}, 235));
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 195) + url + StringDecoder2.decode(new byte[]{}, 12));
        int requestType = this.config.getRequestType();
        Uri.Builder uriBuilder = new Uri.Builder();
        // Only type 2 turns params into a query; null params become an empty map, e.g. {a=1, b=x
        // y} gives a=1&b=x%20y, in the map's iteration order.
        if (requestType == 2) {
            Map<String, String> params = this.config.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String paramsStr = uriBuilder.build().getEncodedQuery();
        Logger.d(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 100) + url);
        HttpURLConnection conn = null;
        BufferedOutputStream bufferOutputStream = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL urlConfig = new URL(url);
            // 判断地址所属的手机和是否开启了httpdns的开关
            if (useHttpDns && AdConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()){
                // 获取目标url的host
                String host = urlConfig.getHost();
                // Resolution is synchronous and only happens when this executor asked for it, the
                // config switch is 1 and the device check passes.
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder2.decode(new byte[]{}, 223), host);
                if (ips != null && ips.length > 0) {
                    // 获取dns成功，使用dns的ip发送请求
                    String newUrl = url.replaceFirst(host, ips[0]);
                    // The first returned IP replaces the first match of the host in the url, so
                    // the connection needs the real host for TLS and the header set next.
                    conn = openConnection2(newUrl, true, host);
                    // The url now names only the IP, so the original host travels in this header.
                    conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 196), host);
                }else{
                    // 获取dns失败，使用原始方法发送请求
                    conn = openConnection3(url);
                    // 上报dns数据
                    ThreadUtils2.executeOnDualPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Runs on a pool so the report does not delay the direct request
                            // already opened.
                            ReportUtil.reportHttpDnsFailure(appId, placementId, adId, token);
                        }
                    });
                }
            }else{
                // 不是vivo手机或者未开启httpdns开关走原始方法
                conn = openConnection3(url);
            }
            // Connect and read each time out after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (requestType == 2) {
                conn.setDoOutput(true);
                // The declared length comes from the default-charset bytes and the write uses the
                // charset from getMethod(); the percent-encoded query is ASCII, so both counts
                // agree.
                conn.setFixedLengthStreamingMode(paramsStr.getBytes().length);
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 176));
                outputStream = conn.getOutputStream();
                bufferOutputStream = new BufferedOutputStream(outputStream);
                bufferOutputStream.write(paramsStr.getBytes(this.config.getMethod()));
                bufferOutputStream.flush();
                // Streams are closed and nulled once written so the finally block does not close
                // them again.
                bufferOutputStream.close();
                bufferOutputStream = null;
                outputStream.close();
                outputStream = null;
            } else if (requestType == 1) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 115));
            }
            // Reading header fields makes the connection send the request and wait for the
            // response.
            Map<String, String> headers = HttpUtils.toSingleValueMap(conn.getHeaderFields());
            Logger.d(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 35) + conn.getResponseCode());
            // Only 200 counts as success; any other status falls through to the final exception.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                // The finally block closes the stream after this returns, so parseResponse must
                // read the body before it returns.
                Object obj = this.config.parseResponse(new NetworkResponse(inputStream, headers));
                // Null results are not delivered to the task's listener but are still returned.
                if (obj != null) {
                    this.config.deliverResult(obj);
                }
                return obj;
            }
            Logger.d(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 130) + false);
        } catch (EOFException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 146), e);
        } catch (IOException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 86), e);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 77), e);
        } finally {
            // Runs on the success return too; each close has its own try so one failure does not
            // skip the others, and disconnect comes last.
            if (bufferOutputStream != null) {
                try {
                    bufferOutputStream.close();
                } catch (Exception e) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 80) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 128) + e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 51) + e);
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
        // Reached after a non-200 status or any caught exception.
        throw new HttpException(40216, StringDecoder.decode(new byte[]{}, 168));

    }

    /**
     * 正常请求url
     */
    private HttpURLConnection openConnection3(String urlStr) throws IOException {
        // A direct connection gets no host override; https uses HttpUtils' SSL setup.
        return openConnection2(urlStr, false, "");
    }

    /**
     * 通过url获取连接
     * 返回的connection请求的是httpdns返回的ip，header中添加的host为真实的url的host字段
     * 如果通过了httpdns则需要添加
     */
    private HttpURLConnection openConnection2(String urlStr, boolean isAddHost, String host) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Plain http connections are returned unchanged; only https ones get TLS settings.
        if (conn instanceof HttpsURLConnection){
            if (isAddHost) {
                // 如果需要添加host字段，则添加httpdns的sslsocketfactory
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                // The HTTP DNS library's socket factory is built on this connection, and the
                // verifier checks the certificate against the original host instead of the IP in
                // the url.
                httpsConn.setSSLSocketFactory(new TlsSniSocketFactory(httpsConn));
                httpsConn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // 需要对url对应的host进行证书验证，而不是ip
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(host, sslSession);
                    }
                });
            }else{
                HttpUtils.applySslContext((HttpsURLConnection)conn);
            }
        }

        return conn;
    }
}
