/*
 * Supplies the identity values and parameter maps a request sends; HttpDnsRequest copies
 * getProviderParams for itself and adds its extras through putParam.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.BaseHttpRequest;

import java.util.Map;

/**
 * Device, app and provider parameters of the resolver's requests.
 */
public interface ParamSource {
    String getDeviceId();

    Map<String, String> getRequestParams();

    String getUuid();

    String getAppId();

    Map<String, String> getBaseParams();

    String getSdkVersion();

    Map<String, String> getProviderParams(BaseHttpRequest request);

    void putParam(Map<String, String> map, String key, String value);
}
