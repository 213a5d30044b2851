/*
 * Byte-level file helpers for the cache: whole-file write and read, a stream copy and a
 * null-tolerant close. writeTo and readFile catch IOException and only print it, so callers see a
 * failure only as a null read result, or not at all from writeTo.
 */
package com.lorvonix.lib.lib_simpcache.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 覆盖写入，失败只打印
     */
    public static void writeTo(File file, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing file, so a write that fails partway leaves
            // a partial file.
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * 文件不存在或读取失败时返回null
     */
    public static byte[] readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole file is buffered in memory, so the readable size is limited by available
            // heap.
            write(is, baos);
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 把输入流全部写到输出流，不关闭两者
     */
    public static void write(InputStream in, OutputStream out) throws IOException {
        // Copies in 4 KB chunks until read returns -1 at end of stream. A 10,000-byte input takes
        // three writes: 4096, 4096 and 1808 bytes.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
