/*
 * Helpers for inspecting OkHttp bodies: reading a response body as text without consuming it,
 * copying a request body into a Buffer, and null-checking requests, responses and request headers.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.text.TextUtils;

import com.lorvonix.lib.network.util.Utils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class NetworkHelper {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static String readResponseBody(ResponseBody body) {
        return readResponseBody(body, UTF8);
    }

    /**
     * Returns "" for a null body, a body rejected by Utils.isPlaintext, a declared length of 0, or
     * any exception; an unknown length (-1) is still read.
     */
    public static String readResponseBody(ResponseBody body, Charset defaultCharset) {
        if (body == null) {
            return "";
        }
        if (defaultCharset == null) {
            defaultCharset = UTF8;
        }
        try {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // The Content-Type charset wins; without a content type, or when it names no charset,
            // the given default is used, or UTF-8 if that is null.
            Charset charset = defaultCharset;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(defaultCharset);
            }
            if (!Utils.isPlaintext(buffer)) {
                return "";
            }

            if (body.contentLength() != 0) {
                // Reading a clone leaves the buffered bytes in the source, so the caller can still
                // consume the body afterwards.
                return buffer.clone().readString(charset == null ? defaultCharset : charset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Buffer readRequestBody(RequestBody body) {
        Buffer buffer = new Buffer();
        if (body != null) {
            // On IOException the buffer is returned holding whatever was written before the
            // failure.
            try {
                body.writeTo(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    public static boolean hasRequestBody(Request request) {
        return request != null && request.body() != null;
    }

    public static boolean hasResponseBody(Response response) {
        return response != null && response.body() != null;
    }

    /**
     * Checks the header on the request that produced the response, not on the response itself; an
     * empty value counts as absent.
     */
    public static boolean hasRequestHeader(Response response, String key) {
        return response != null && response.request() != null && !TextUtils
                .isEmpty(response.request().header(key));
    }
}
