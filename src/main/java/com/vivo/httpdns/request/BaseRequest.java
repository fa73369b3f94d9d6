package com.vivo.httpdns.request;

/**
 * Root of the resolver's requests.
 */
public abstract class BaseRequest {
}
