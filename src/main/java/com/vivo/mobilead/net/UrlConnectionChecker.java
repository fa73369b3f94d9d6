/*
 * Decides whether a URL is reachable by sending one request and accepting status codes 200 to 399.
 * It can optionally resolve the host through HttpDns and connect to the returned IP directly.
 * checkUrl returns false straight away when NetUtils says requests must be blocked. Otherwise it
 * opens a connection through one of the openConnection overloads, sets 10-second timeouts and the
 * client info header, and maps the status code to a boolean. When HttpDns returns no IP, the check
 * falls back to normal DNS and reports the failure in the background with the four report fields.
 * Every path disconnects the connection. Exceptions give false, while Errors are rethrown.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.util.AppConfig;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 检查第三方url是否可用，通过http请求返回的code是否在200到399之间来判断，这种判断方式对于非http或https不生效
 */
public class UrlConnectionChecker extends BaseRequest {
    /**
     * This flag alone does not enable HttpDns; checkUrl also requires the config switch to equal 1
     * and the device check to pass.
     */
    private boolean dnsEnabled = false;
    private String reportType;
    private String reportTag;
    private String reportSource;
    private String reportExtra;

    public UrlConnectionChecker(boolean dnsEnable,String reportTag, String reportType, String reportSource, String reportExtra) {
        this.dnsEnabled = dnsEnable;
        this.reportTag = reportTag;
        this.reportType = reportType;
        this.reportSource = reportSource;
        this.reportExtra = reportExtra;
    }

    /**
     * With no context available, the block check is skipped and the request is still attempted.
     */
    public boolean checkUrl(String url) {
        Context ctx = AppContextHolder.getInstance().getContext();
        if (ctx != null && NetUtils.shouldBlockRequest(
                AppContextHolder.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection conn = null;
        boolean result = false;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // the IOException branch and returns false.
            URL deepLinkUrl = new URL(url);
            // 开启 HttpDns 且是 VIVO 手机
            if (dnsEnabled && AdConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String host = deepLinkUrl.getHost();
                String[] ipArr = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 132), host);
                if (ipArr != null && ipArr.length > 0) {
                    // 存在ip，则直接替换url为ip
                    url = url.replaceFirst(host, ipArr[0]);
                    deepLinkUrl = new URL(url);
                    // The URL now names an IP, so the original host is passed on for TLS handling
                    // and is sent in a request header.
                    conn = openConnection(deepLinkUrl, true, host);
                    conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 236), host);
                } else {
                    // 不存在 ip，走传统的域名解析方式
                    conn = openConnection(deepLinkUrl);
                    // The failure report runs off the calling thread, so it does not delay the
                    // check.
                    ThreadUtils2.executeInBackground(new SafeRunnable(){
                        @Override
                        public void safelyRun(){
                            ReportUtil.reportDnsFailure(reportTag,reportType, reportSource, reportExtra);
                        }
                    });
                }
            } else {
                conn = openConnection(deepLinkUrl);
            }
            // Connect and read time out separately, so one check can take about 20 seconds before
            // failing, not counting DNS.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 240));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 7), AppConfig.getInstance().getClientInfo());
            // This call sends the request; network failures show up here as IOException.
            int responseCode = conn.getResponseCode();

            Logger.debug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 32) + responseCode);
            // Redirect codes count as reachable, while codes such as 404 or 500 give false.
            if (responseCode >= 200 && responseCode <= 399) {
                result = true;
            } else {
                result = false;
            }
        } catch (EOFException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 117), e);
            result = false;
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                // Each catch disconnects and returns by itself, so the cleanup after the try block
                // runs only when no exception was thrown.
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Logger.error(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 91) + ex);
            }
            return result;
        } catch (IOException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 81), e);
            result = false;
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Logger.error(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 101) + ex);
            }
            return result;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 187), e);
            result = false;
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Logger.error(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 230) + ex);
            }
            return result;
        } catch (Throwable t) {
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Logger.error(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 226) + ex);
            }
            throw t;
        }
        try {
            IoUtils.closeQuietly(new Closeable[]{null});
            IoUtils.closeQuietly(new Closeable[]{null});
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 126) + e);
        }
        return result;
    }

    /**
     * Plain connection with no host override; HTTPS connections get the shared setup from
     * HttpUtils.applySslContext.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnection(url, false, "");
    }

    /**
     * Connections that are not HTTPS are returned unchanged. For HTTPS with requestIpDirectly, a
     * TlsSniSocketFactory built from this connection is installed, and the certificate is checked
     * against the original host.
     */
    private HttpURLConnection openConnection(URL url, boolean requestIpDirectly, String host) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            if (requestIpDirectly) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                httpsConn.setSSLSocketFactory(new TlsSniSocketFactory(httpsConn));
                httpsConn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        // The hostname argument, which is the IP from the URL, is ignored; the
                        // default verifier is asked about the original host instead.
                        return hv.verify(host, session);
                    }
                });
            } else {
                HttpUtils.applySslContext((HttpsURLConnection) conn);
            }
        }
        return conn;
    }

    /**
     * These static accessors read a given checker's report fields; passing null throws
     * NullPointerException.
     */
    public static String getReportTag(UrlConnectionChecker checker) {
        return checker.reportTag;
    }

    public static String getReportType(UrlConnectionChecker checker) {
        return checker.reportType;
    }

    public static String getReportSource(UrlConnectionChecker checker) {
        return checker.reportSource;
    }

    public static String getReportExtra(UrlConnectionChecker checker) {
        return checker.reportExtra;
    }
}
