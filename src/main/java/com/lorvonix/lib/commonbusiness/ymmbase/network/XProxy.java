/*
 * Holds the URI of an HTTP proxy, set in the constructor and read back through getUri.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import java.net.URI;

/**
 * 调试用 HTTP 代理地址
 */
public class XProxy {

    private URI uri;

    public XProxy(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }
}
