package com.vivo.httpdns.chain;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * One step of a lookup or of a config fetch. Each step may answer, or hand on to the next one
 * through its chain.
 */
public interface RequestNode<T> {
    String getName();

    T intercept(Chain<T> chain) throws IOException;

    /** What every step of one call shares. */
    class Env {
        private final HttpRequest request;
        private final Config config;
        private final DnsCacheManager cacheManager;
        private final SSLSocketFactory sslSocketFactory;
        private final HostnameVerifier hostnameVerifier;

        public Env(HttpRequest request, Config config, DnsCacheManager cacheManager,
                   SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
            this.request = request;
            this.config = config;
            this.cacheManager = cacheManager;
            this.sslSocketFactory = sslSocketFactory;
            this.hostnameVerifier = hostnameVerifier;
        }

        public HttpRequest getRequest() {
            return request;
        }

        public Config getConfig() {
            return config;
        }

        public DnsCacheManager getCacheManager() {
            return cacheManager;
        }

        public SSLSocketFactory getSslSocketFactory() {
            return sslSocketFactory;
        }

        public HostnameVerifier getHostnameVerifier() {
            return hostnameVerifier;
        }
    }

    /** The position of one step in the list of steps. */
    class Chain<T> {
        private final List<RequestNode<T>> nodes;
        private final int index;
        private final Env env;

        public Chain(List<RequestNode<T>> nodes, int index, Env env) {
            this.nodes = nodes;
            this.index = index;
            this.env = env;
        }

        public Env getNode() {
            return env;
        }

        /** The step after this one, or null at the end. */
        public RequestNode<T> next() {
            return index + 1 < nodes.size() ? nodes.get(index + 1) : null;
        }

        /** Runs this step: the first one when the call starts. */
        public T run() throws IOException {
            return index < nodes.size() ? nodes.get(index).intercept(this) : null;
        }

        /** Runs the next step; null when there is none. */
        public T proceed() throws IOException {
            return new Chain<>(nodes, index + 1, env).run();
        }
    }
}
