package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * Test hook that sees the config before each lookup.
 */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
