/*
 * Whole-file read and write helpers. Writers build the complete content in memory and open the
 * file through openOutputStream, which creates missing parent folders and rejects directories; the
 * stream is closed quietly afterwards. Readers load every byte into memory before decoding, using
 * the given charset or the platform default.
 */
package com.lorvonix.lib.storage.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * Falls back to a plain LF when the system property is unset.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    public static void write(File file, CharSequence data, Charset charset, boolean append) throws IOException {
        // Null data writes an empty file, or appends nothing when append is true. A null charset
        // falls back to the platform default.
        String str = data == null ? "" : data.toString();
        writeByteArrayToFile(file, str.getBytes(charset == null ? Charset.defaultCharset() : charset), append);
    }

    public static void writeByteArrayToFile(File file, byte[] data, boolean append) throws IOException {
        OutputStream out = null;
        try {
            out = openOutputStream(file, append);
            out.write(data);
            out.flush();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * 每个元素的 toString() 写为一行，null 写为空行
     */
    public static void writeLines(File file, Collection<?> lines, boolean append) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (lines != null) {
            for (Object line : lines) {
                if (line != null) {
                    sb.append(line.toString());
                }
                sb.append(LINE_SEPARATOR);
            }
        }
        // Always encoded with the platform default charset, whatever the caller reads back with.
        write(file, sb, Charset.defaultCharset(), append);
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        return new String(readFileToByteArray(file), charset == null ? Charset.defaultCharset() : charset);
    }

    public static List<String> readLines(File file, Charset charset) throws IOException {
        String content = readFileToString(file, charset);
        List<String> lines = new ArrayList<>();
        if (content.isEmpty()) {
            return lines;
        }
        // Limit -1 keeps trailing empty strings. CRLF is tried before LF or CR, so a Windows line
        // break counts only once. Example: "a\r\nb\n" splits into "a", "b" and "".
        String[] split = content.split("\r\n|\n|\r", -1);
        int count = split.length;
        // 末尾换行不算一行
        if (count > 0 && split[count - 1].isEmpty()) {
            // So "a\r\nb\n" yields two lines, while "a\n\n" keeps one empty line and yields "a"
            // and "".
            count--;
        }
        for (int i = 0; i < count; i++) {
            lines.add(split[i]);
        }
        return lines;
    }

    public static byte[] readFileToByteArray(File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1 at end of file, so the whole file
            // ends up in memory.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private static OutputStream openOutputStream(File file, boolean append) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs returns false when the folder already exists, so isDirectory is checked
            // before failing.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        // With append false, an existing file is truncated.
        return new FileOutputStream(file, append);
    }
}
