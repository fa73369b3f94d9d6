/*
 * Fetches a Config through the rest of the request chain and keeps retrying while the result asks
 * for another server. The node's own config is the starting value and stays in place when the
 * first chain.proceed() throws an IOException. After that, the loop calls proceed again while the
 * latest config asks for a server shift and the request still allows one, so each retry's result
 * decides whether another follows.
 */
package com.vivo.httpdns.f.config;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.httpdns.chain.RequestNode;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.BaseConfigFetcher;
import com.vivo.httpdns.log.HttpDnsLog;

import java.io.IOException;

public class ConfigInterceptor extends BaseConfigFetcher<Config> {

    private static final String TAG = null;

    public ConfigInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 31));
    }

    @Override
    public Config intercept(RequestNode.Chain<Config> chain) {
        // This is the config the retry loop checks and the method returns when the first proceed
        // throws.
        Config config = chain.getNode().getConfig();
        BaseHttpRequest req = chain.getNode().getRequest();
        if (HttpDnsLog.verboseLog) {
            String content = StringDecoder2.decode(new byte[]{}, 205) + req.getDescription();
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 51), content);
        }
        try {
            config = chain.proceed();
        } catch (IOException e) {
            if (HttpDnsLog.verboseLog) {
                String content = StringDecoder.decode(new byte[]{}, 152) + req.getSummary();
                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 90), content, e);
            }
        }

        // 需要切换服务器时，换到下一个服务器重试
        while (config.shouldShiftServer() && req.canShiftServer()) {
            try {
                if (HttpDnsLog.verboseLog) {
                    String content = StringDecoder.decode(new byte[]{}, 83) + req.getDescription();
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 114), content);

                }
                // Any Exception is caught here, unlike the first attempt, so a failed retry keeps
                // the previous config and the loop condition is checked again against it.
                config = chain.proceed();
            } catch (Exception e) {
                if (HttpDnsLog.verboseLog) {
                    String content = StringDecoder2.decode(new byte[]{}, 188) + req.getSummary();
                    HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 213), content, e);
                }
            }
        }

        return config;
    }
}
