/*
 * OkHttp interceptor that, after each request completes, stores the route of the connection it
 * used, so address() and proxy() can report the last IP and proxy, or "" when none is known.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class DNSInterceptor implements Interceptor {
    /**
     * Shared by all calls and threads; each completed call overwrites it, and it is left unchanged
     * when proceed() throws.
     */
    public static Route lastRoute;

    public static String address() {
        return lastRoute != null && lastRoute.socketAddress() != null
                && lastRoute.socketAddress().getAddress() != null ? lastRoute.socketAddress()
                .getAddress().getHostAddress() : "";
    }

    public static String proxy() {
        return lastRoute != null && lastRoute.proxy() != null ? lastRoute.proxy().toString() : "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        lastRoute = readAddress(chain);
        return response;
    }

    private Route readAddress(Chain chain) {
        // OkHttp gives application interceptors no connection, so lastRoute becomes null unless
        // this runs as a network interceptor.
        if (chain.connection() == null) {
            return null;
        }
        return chain.connection().route();
    }
}
