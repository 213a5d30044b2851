/*
 * Times each call with two clocks. When the response has a numeric Current-Time header, it hands
 * AdjustTime the server time, the call's midpoint in elapsed-realtime milliseconds and half the
 * round trip in nanoseconds.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.os.SystemClock;

import com.lorvonix.lib.commonbusiness.ymmbase.util.AdjustTime;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 根据服务端返回的时间校准手机时间
 */
public class AdjustTimeInterceptor implements Interceptor {
    public static long lastServerTime = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        long mark1 = SystemClock.elapsedRealtime();
        long t1 = System.nanoTime();

        Response response = chain.proceed(chain.request());

        long t2 = System.nanoTime();
        long mark2 = SystemClock.elapsedRealtime();

        // A missing or non-numeric header makes Long.valueOf throw, which leaves 0. That skips
        // calibration and also resets lastServerTime to 0.
        long serverTime = 0;
        String timeHeader = response.header("Current-Time");
        try {
            serverTime = Long.valueOf(timeHeader);
        } catch (Exception e) {
        }

        if (serverTime > 0) {
            // For example, mark1 1000 and mark2 1200 give markMS 1100, and t1 0 with t2 200000000
            // give costNS 100000000.
            long markMS = (mark1 + mark2) / 2;
            long costNS = (t2 - t1) / 2;
            AdjustTime.set(serverTime, markMS, costNS);
        }
        lastServerTime = serverTime;

        return response;
    }
}
