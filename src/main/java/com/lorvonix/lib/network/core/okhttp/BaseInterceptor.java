/*
 * Gives OkHttp interceptors a template: subclasses override hooks that rewrite the request before
 * it proceeds and the response after it returns. A request hook can abort by returning null or by
 * returning a request tagged with AbortRequestTag; then intercept never calls chain.proceed and
 * builds a local response, which still passes through the response hook. isRequestThrow and
 * isResponseThrow choose whether the throwing or the non-throwing variant of each hook runs. The
 * remaining helpers rebuild requests and responses with changed headers and read bodies as text.
 */
package com.lorvonix.lib.network.core.okhttp;

import com.lorvonix.lib.network.util.Utils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * @description: 基本拦截器
 * @menu: 拦截器
 */

public abstract class BaseInterceptor implements Interceptor {

    /**
     * Fallback for response bodies whose content type names no charset; subclasses may replace it.
     */
    protected Charset mCharset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = null;
        // Only one request hook runs per request; by default the non-throwing one.
        if (isRequestThrow()) {
            request = manipulateRequestOrThrow(chain.request());
        } else {
            request = manipulateRequest(chain.request());
        }

        Response response = null;

        // canceled
        if (request == null) {
            // Built from the original chain request because the hook returned none, with an empty
            // body of no media type; nothing later in the chain or on the network runs.
            response = new Response.Builder().
                    message("abort request")
                    .code(8192)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(null, ""))
                    .build();
            if (isResponseThrow()) {
                response = manipulateResponseOrThrow(response);
            } else {
                response = manipulateResponse(response);
            }
            return response;
        }

        Object tag = request.tag();

        // canceled by tag
        if (tag != null && tag instanceof AbortRequestTag) {
            response = new Response.Builder()
                    .message(((AbortRequestTag) tag).getMessage())
                    .code(((AbortRequestTag) tag).getCode())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(null, ""))
                    .request(request).build();
            if (isResponseThrow()) {
                response = manipulateResponseOrThrow(response);
            } else {
                response = manipulateResponse(response);
            }
            return response;
        }

        if (isResponseThrow()) {
            // Exceptions from proceed propagate whichever hook is chosen.
            response = manipulateResponseOrThrow(chain.proceed(request));
        } else {
            response = manipulateResponse(chain.proceed(request));
        }

        return response;
    }

    /**
     * 拦截并返回请求，不抛异常，继续执行
     *
     * @param request 待更改的request
     * @return 返回更改后的request
     */
    public okhttp3.Request manipulateRequest(okhttp3.Request request) {
        // Default passes the request through; returning null aborts it as handled in intercept.
        return request;
    }

    /**
     * 拦截并返回抛异常的请求，遇到异常不继续执行
     *
     * @param request 待更改的request
     * @return 返回更改后的request
     * @throws IOException
     */
    public okhttp3.Request manipulateRequestOrThrow(okhttp3.Request request) throws IOException {
        // An IOException thrown here leaves intercept and fails the call.
        return request;
    }

    /**
     * 拦截并返回请求，不抛异常，继续执行
     *
     * @param response 待更改的response
     * @return 返回更改后的response
     */
    public Response manipulateResponse(Response response) {
        return response;
    }

    /**
     * 拦截并返回抛异常的请求，遇到异常不继续执行
     *
     * @param response 待更改的response
     * @return 返回更改后的response
     * @throws IOException
     */
    public Response manipulateResponseOrThrow(Response response) throws IOException {
        return response;
    }

    /**
     * 是否使用可抛异常的manipulateRequestOrThrow处理请求
     *
     * @return true/false
     */
    protected boolean isRequestThrow() {
        return false;
    }

    /**
     * 是否使用可抛异常的manipulateResponseOrThrow处理答复
     *
     * @return true/false
     */
    protected boolean isResponseThrow() {
        return false;
    }

    /**
     * 在原有Request的基础上添加新的header
     *
     * @param request 请求
     * @param name    header的名称
     * @param value   header的值
     * @return 添加header后的request
     */
    public okhttp3.Request addHeader(okhttp3.Request request, String name, String value) {
        Utils.checkNotNull(request, "request can't be null");
        // OkHttp requests are immutable, so a modified copy is returned; addHeader keeps existing
        // values, so a repeated name yields several header lines.
        return request.newBuilder()
                .addHeader(name, value)
                .build();
    }

    /**
     * 在原有Request的基础上添加多个新的header
     *
     * @param request 请求
     * @param headers headers的map对象
     * @return 添加多个headers后的request
     */
    public okhttp3.Request addHeader(okhttp3.Request request, Map<String, String> headers) {
        Utils.checkNotNull(request, "request can't be null");
        Utils.checkNotNull(headers, "headers can't be null");
        okhttp3.Request.Builder builder = request.newBuilder();
        // Entries are added in the map's iteration order.
        for (Map.Entry<String, String> headersMap : headers.entrySet()) {
            builder.addHeader(headersMap.getKey(), headersMap.getValue());
        }
        return builder.build();
    }

    /**
     * 在原有Request的基础上删除某个header
     *
     * @param request 请求
     * @param name    header的名称
     * @return 删除后的request
     */
    public okhttp3.Request removeHeaders(okhttp3.Request request, String name) {
        Utils.checkNotNull(request, "request can't be null");
        // Removes every value under that name, not just the first.
        return request.newBuilder()
                .removeHeader(name)
                .build();
    }

    /**
     * 在原有Response的基础上添加新的header
     *
     * @param response 返回值
     * @param name     header名称
     * @param value    header值
     * @return 添加header后的response
     */
    public Response addHeader(Response response, String name, String value) {
        Utils.checkNotNull(response, "response can't be null");
        return response.newBuilder()
                .addHeader(name, value)
                .build();
    }

    /**
     * 在原有Response的基础上添加多个新的header
     *
     * @param response 返回值
     * @param headers  多个header的map
     * @return 添加多个header后的response
     */
    public Response addHeader(Response response, Map<String, String> headers) {
        Utils.checkNotNull(response, "response can't be null");
        Utils.checkNotNull(headers, "headers can't be null");
        Response.Builder builder = response.newBuilder();
        for (Map.Entry<String, String> headersMap : headers.entrySet()) {
            builder.addHeader(headersMap.getKey(), headersMap.getValue());
        }
        return builder.build();
    }

    /**
     * 在原有Response的基础上删除某个header
     *
     * @param response 返回值
     * @param name     需要删除的header的name
     * @return 删除header后的response
     */
    public Response removeHeaders(Response response, String name) {
        Utils.checkNotNull(response, "response can't be null");
        return response.newBuilder()
                .removeHeader(name)
                .build();
    }

    /**
     * 返回某个请求的body
     *
     * @param request 请求
     * @param charset body的字符集
     * @return body内容
     */
    public String getRequestBody(okhttp3.Request request, Charset charset) {
        // The request is not null-checked here, unlike the other helpers. If writeTo fails, the
        // trace is printed and whatever bytes reached the buffer are still decoded and returned.
        Buffer requestBuffer = new Buffer();
        if (request.body() == null) {
            return "";
        } else {
            try {
                request.body().writeTo(requestBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return requestBuffer.readString(charset);
        }
    }

    /**
     * 返回某个request的请求url
     *
     * @param request 请求
     * @return url链接
     */
    public String getUrl(okhttp3.Request request) {
        Utils.checkNotNull(request, "request can't be null");
        return request.url().toString();
    }

    /**
     * 返回某个Response的body
     *
     * @param response 返回值
     * @return 某个Response的body
     * @throws EOFException
     */
    public String getResponseBody(Response response) throws EOFException {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        BufferedSource source = body.source();
        try {
            // Pulls the whole body into the source's buffer, where the bytes stay for later
            // readers as long as only a clone is read.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        Buffer buffer = source.buffer();

        // The charset comes from the content type when it names one, else mCharset: text/plain;
        // charset=ISO-8859-1 gives ISO-8859-1, application/json gives mCharset, and an unsupported
        // name returns an empty string.
        Charset charset = mCharset;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(mCharset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
                return "";
            }
        }

        // Bytes that Utils.isPlaintext rejects are not decoded.
        if (!Utils.isPlaintext(buffer)) {
            return "";
        }

        // OkHttp reports an unknown length as -1, so chunked bodies are still read; only a
        // declared length of zero returns empty.
        if (body.contentLength() != 0) {
            // Reads from a clone so the shared buffer keeps its bytes for whoever consumes the
            // response next.
            return buffer.clone().readString(charset);
        }
        return "";
    }
}
