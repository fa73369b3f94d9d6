/*
 * Reports a lookup's outcome: the resolved IPs, or a failure code with a message.
 */
package com.vivo.httpdns;

public interface Callback {
    void succeed(String[] ips);

    void failed(int code, String msg);
}
