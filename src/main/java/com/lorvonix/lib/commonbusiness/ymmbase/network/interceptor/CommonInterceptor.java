/*
 * Rewrites outgoing requests in two independent steps: opt-in deflate compression of the body, and
 * an Authorization bearer header read from the stored auth preference. Each step removes its own
 * control header so that header is not sent. Responses are left to the base class.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;

import java.io.IOException;
import java.util.zip.Deflater;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.DeflaterSink;
import okio.Okio;

public class CommonInterceptor extends BaseInterceptor {

    @Override
    public Request manipulateRequest(Request request) {
        Request newRequest = request;
        // Only requests that have a body and an Enable-Request-Deflate header of exactly "1" are
        // compressed; the body is replaced and the method is kept.
        if (request.body() != null && "1".equals(request.header("Enable-Request-Deflate"))) {
            newRequest = request.newBuilder()
                    .removeHeader("Enable-Request-Deflate")
                    // 压缩请求体
                    .method(request.method(), deflateCompress(request.body()))
                    .build();
        }
        // Authorization is added by default and is skipped only when With-Auth is present and not
        // "1". It is built on newRequest, so any compression from the step above is kept, and the
        // token falls back to the empty default when nothing is stored.
        if (request.header("With-Auth") == null || "1".equals(request.header("With-Auth"))) {
            String auth = ContextUtil.get()
                    .getSharedPreferences("auth", Context.MODE_PRIVATE).getString("auth", "");
            newRequest = newRequest.newBuilder()
                    .removeHeader("With-Auth")
                    .header("Authorization", "Bearer " + auth)
                    .build();
        }
        return newRequest;
    }


    @Override
    public Response manipulateResponse(Response response) {
        return super.manipulateResponse(response);
    }


    private RequestBody deflateCompress(RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // 我们不知道压缩后的长度；用 chunked encoding
            }

            @Override
            public void writeTo(BufferedSink out) throws IOException {
                // Closing the deflater sink writes the final compressed block. Without it the
                // compressed stream would be cut short.
                BufferedSink gzipSink = Okio.buffer(new DeflaterSink(out, new Deflater()));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }
}
