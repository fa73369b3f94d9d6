/*
 * Three IP-family choices: unspecified, IPv4 or IPv6.
 */
package com.vivo.httpdns.resolve;

public enum IpStack {
    UNSPECIFIED, IPV4, IPV6
}
