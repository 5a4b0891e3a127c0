package com.garvenor.android.network;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * When the system property garvenor.backend (host:port) is set, sends every request of a client to
 * that address over plain http, keeping the path, query and the Host header of the original URL.
 */
public class BackendRoute {

    public static final String PROPERTY = "garvenor.backend";

    public static String get() {
        String backend = System.getProperty(PROPERTY);
        // Null when the property is unset or blank; otherwise trimmed, so " box:8080 " gives
        // "box:8080".
        return backend == null || backend.trim().length() == 0 ? null : backend.trim();
    }

    public static void apply(AsyncHttpClient... clients) {
        String backend = get();
        if (backend == null) {
            return;
        }
        // Expects host:port split at the last colon; a value without a colon or with a non-numeric
        // port throws here.
        int colon = backend.lastIndexOf(':');
        HttpHost host = new HttpHost(backend.substring(0, colon),
                Integer.parseInt(backend.substring(colon + 1)), "http");
        for (AsyncHttpClient client : clients) {
            ((DefaultHttpClient) client.getHttpClient()).setRoutePlanner(planner(host));
        }
    }

    private static HttpRoutePlanner planner(final HttpHost host) {
        return new HttpRoutePlanner() {
            @Override
            public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
                HttpRequest original = request;
                if (request instanceof RequestWrapper) {
                    RequestWrapper wrapper = (RequestWrapper) request;
                    original = wrapper.getOriginal();
                    // paths like "//v1/tag" are sent as "/v1/tag": the stand-in's HTTP server
                    // reads "//" as a host
                    String uri = wrapper.getURI().toString();
                    int start = uri.indexOf('/', uri.indexOf("://") + 3);
                    int end = uri.indexOf('?') < 0 ? uri.length() : uri.indexOf('?');
                    // A URI with no path, or with '?' before its path, is left as it is.
                    if (start >= 0 && start < end) {
                        String path = uri.substring(start, end).replaceAll("/{2,}", "/");
                        wrapper.setURI(URI.create(uri.substring(0, start) + path + uri.substring(end)));
                    }
                }
                // the Host header of the URL, set on the request itself: the client's shared context
                // can't carry it, as requests on other threads change it at the same time
                original.setHeader("Host", target.toHostString());
                request.setHeader("Host", target.toHostString());
                // A direct route to the backend; the real target survives only in the Host header.
                return new HttpRoute(host);
            }
        };
    }

    /** The Aliyun OSS endpoint: with the backend set, the same host over plain http (through the backend). */
    public static String ossEndpoint(String endpoint) {
        // Only a leading "https:" is replaced; any other endpoint is returned unchanged.
        return get() == null ? endpoint : endpoint.replaceFirst("^https:", "http:");
    }

    /**
     * The OSS client's configuration: with the backend set, its requests go through the backend address as a
     * proxy, keeping path and Host.
     */
    public static ClientConfiguration ossConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        String backend = get();
        if (backend != null) {
            // Same host:port rule as apply: a value without a colon or with a bad port throws.
            int colon = backend.lastIndexOf(':');
            conf.setProxyHost(backend.substring(0, colon));
            conf.setProxyPort(Integer.parseInt(backend.substring(colon + 1)));
            conf.setHttpDnsEnable(false);
        }
        return conf;
    }
}
