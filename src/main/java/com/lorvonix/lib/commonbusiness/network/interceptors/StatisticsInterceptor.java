/*
 * Times each OkHttp call when a monitor is set, recording the URL, a fresh UUID, any requestId
 * header, the duration and the status code or exception in an HttpStatistics that is handed to the
 * monitor after the call returns or fails.
 */
package com.lorvonix.lib.commonbusiness.network.interceptors;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StatisticsInterceptor implements Interceptor {

    /**
     * Receives one HttpStatistics per intercepted call, on the thread that ran the chain.
     */
    public interface HttpStatisticsMonitor {

        void onHttpStatisticsDataReceived(HttpStatistics hs);
    }

    private HttpStatisticsMonitor monitor;

    public StatisticsInterceptor(HttpStatisticsMonitor monitor) {
        this.monitor = monitor;
    }

    public StatisticsInterceptor() {
    }

    private void notifyHttpStatistics(HttpStatistics hs) {
        if (monitor != null) {
            monitor.onHttpStatisticsDataReceived(hs);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (monitor != null) {
            String id = UUID.randomUUID().toString();
            HttpStatistics http = new HttpStatistics(request.url().toString());
            http.id(id);

            setRequestId(http, request);

            // The start is stamped after the id and header are set, so only chain.proceed and the
            // interceptors after this one are timed.
            http.requestStart();
            try {
                // 表示接受到了服务器的应答
                Response response = chain.proceed(request);
                http.requestExecuted();
                http.ymmErrorCode(response.code());// 返回的是 http status code
                notifyHttpStatistics(http);

                return response;
            } catch (Exception e) {
                http.throwable(e);
                http.requestExecuted();
                notifyHttpStatistics(http);
                throw e;
            }
        } else {
            return chain.proceed(request);
        }
    }

    private void setRequestId(HttpStatistics http, Request request) {
        // A missing or empty header leaves requestId null.
        String requestId = request.header("requestId");

        if (!TextUtils.isEmpty(requestId)) {
            http.setRequestId(requestId);
        }
    }
}
