/*
 * Static holder for one process-wide XProxy; getProxy() returns null until setProxy is called.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

public class ProxyManager {

    private static XProxy sProxy;

    public static XProxy getProxy() {
        return sProxy;
    }

    public static void setProxy(XProxy proxy) {
        ProxyManager.sProxy = proxy;
    }
}
