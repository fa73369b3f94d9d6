/*
 * Deprecated static helper that passes the config straight to the given ApiInterface's
 * doRequestIpsByHostAsync and does nothing else.
 */
package net.zalrorix.request;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.test.ApiInterface;

public final class ApiInterfaceDefaults {
    @Deprecated
    public static void doRequstIpsByHostAsyc(ApiInterface apiInterface, Config config) {
        apiInterface.doRequestIpsByHostAsync(config);
    }
}
