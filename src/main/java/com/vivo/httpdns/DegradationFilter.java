/*
 * Decides, for one host name, whether its HTTP-DNS lookup is degraded.
 */
package com.vivo.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
