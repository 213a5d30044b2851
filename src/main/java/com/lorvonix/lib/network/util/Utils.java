/*
 * Static helpers for the network code: a null check that throws with a caller-given message, and a
 * heuristic test of whether a buffer's start looks like readable text.
 */
package com.lorvonix.lib.network.util;

import java.io.EOFException;

import okio.Buffer;

/**
 * @description: 网络库工具
 */

public final class Utils {

    private Utils() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * 取前64个字符判断是否为可读文本
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most 64 bytes are copied, so a large body is never scanned in full, and copyTo
            // leaves the source buffer unconsumed.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Checks at most 16 code points. Any control character other than whitespace, such as
            // a NUL byte, marks the data as binary; an empty buffer counts as text.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // 截断的UTF-8字符
            return false;
        }
    }
}
