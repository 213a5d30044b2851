/*
 * Resolves host names for OkHttp through the system resolver, times each lookup in milliseconds
 * and passes the result to logDNS; any failure surfaces as UnknownHostException.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class DNS implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
            long start = System.nanoTime();
            List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
            long cost = System.nanoTime() - start;
            long costMs = TimeUnit.NANOSECONDS.toMillis(cost);
            logDNS(hostname, list, costMs);
            return list;
        } catch (Exception e) {
            throw new UnknownHostException(hostname);
        }
    }

    private void logDNS(String host, List<InetAddress> list, long costMs) {
        StringBuilder builder = new StringBuilder();
        for (InetAddress address : list) {
            // The separator is skipped while the builder is still empty, so two addresses give
            // "first,second".
            builder.append(builder.length() == 0 ? "" : ",").append(address.getHostAddress());
        }
    }
}
