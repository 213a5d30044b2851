/*
 * OkHttp interceptor that gives each outgoing request a requestId header holding a random UUID,
 * unless the request already carries a non-empty one.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上唯一的 requestId 请求头（StatisticsInterceptor 读取它）
 */
public class AddIdInterceptor implements Interceptor {

    public static final String HEADER_REQUEST_ID = "requestId";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An id set earlier in the chain is kept, so one request carries a single id; an empty
        // value counts as missing and is replaced.
        if (TextUtils.isEmpty(request.header(HEADER_REQUEST_ID))) {
            request = request.newBuilder()
                    .header(HEADER_REQUEST_ID, UUID.randomUUID().toString())
                    .build();
        }
        return chain.proceed(request);
    }
}
