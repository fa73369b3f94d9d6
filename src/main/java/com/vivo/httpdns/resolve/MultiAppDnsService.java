/*
 * Entry point of the multi-app resolver: init takes the Android context and options, and every
 * other call names the app id first, so lookups and the setters for collector, degradation filter,
 * options and test hook all reach that app's resolver. Lookups come in blocking forms, which
 * return a DnsResult or a string array, and forms that report through a Callback or DnsCallback.
 */
package com.vivo.httpdns.resolve;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * The public multi-app resolver: each call names the app id whose resolver serves it.
 */
public interface MultiAppDnsService {
    boolean init(Context context, ConfigOptions configOptions);

    DnsResult resolve(String appId, String host);

    void setCollector(String appId, BaseCollector collector);

    String[] resolveHosts(String appId, String host);

    void resolveAsync(String appId, String host, Callback callback);

    String[] resolveTtl(String appId, String host, int ttl);

    void resolveTtlAsync(String appId, String host, int ttl, Callback callback);

    void resolveCallback(String appId, String host, DnsCallback<DnsResult> dnsCallback);

    DnsResult resolveWithIps(String appId, String host, String[] ipList);

    void resolveWithIpsCallback(String appId, String host, String[] ipList, DnsCallback<DnsResult> dnsCallback);

    void setDegradationFilter(String appId, DegradationFilter filter);

    void setConfigOptions(String appId, ConfigOptions options);

    void setApiInterface(String appId, ApiInterface apiInterface);
}
