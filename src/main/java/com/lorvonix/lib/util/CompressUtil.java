/*
 * Converts byte arrays to compressed byte arrays and back in memory, in three matched pairs: raw
 * zlib deflate and inflate, gzip, and zip holding one entry. Each compress method writes through a
 * java.util.zip filter stream into a ByteArrayOutputStream, and each uncompress method reads its
 * filter stream over a ByteArrayInputStream in 256-byte chunks until end of stream. Data must go
 * back through the uncompress method of the same pair, because the three formats use different
 * headers and framing. Null or zero-length input yields null rather than an empty array.
 */
package com.lorvonix.lib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 文件压缩
 *
 */
public class CompressUtil {

    // 压缩

    public static byte[] deflateCompress(byte[] srcBytes) throws IOException {

        byte[] resultByte = null;
        if (srcBytes != null && srcBytes.length != 0) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DeflaterOutputStream deflate = new DeflaterOutputStream(out);
            deflate.write(srcBytes);
            // Closing finishes the deflater and flushes its last block and checksum into out;
            // reading out before this would give a truncated stream that fails to inflate.
            deflate.close();
            resultByte = out.toByteArray();

        }
        return resultByte;

    }

    // 解压缩

    public static byte[] inflateUncompress(byte[] srcBytes)
            throws IOException {

        byte[] resultByte = null;
        if (srcBytes != null && srcBytes.length != 0) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final ByteArrayInputStream in = new ByteArrayInputStream(srcBytes);
            final InflaterInputStream inflate = new InflaterInputStream(in);

            final byte[] buf = new byte[256];
            int n;
            // The loop ends when read returns -1 at the end of the data; a truncated or corrupt
            // stream throws an IOException such as EOFException or ZipException instead.
            while ((n = inflate.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            resultByte = out.toByteArray();

        }

        return resultByte;

    }

    /**
     * 使用gzip进行压缩
     */

    public static byte[] gzipCompress(byte[] srcBytes) throws IOException {

        byte[] resultByte = null;
        if (srcBytes != null && srcBytes.length != 0) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final GZIPOutputStream deflate = new GZIPOutputStream(out);
            deflate.write(srcBytes);
            // As with deflate, close writes the gzip trailer of CRC and length, which
            // gzipUncompress needs to finish without an EOF error.
            deflate.close();
            resultByte = out.toByteArray();

        }
        return resultByte;

    }

    /**
     * 使用gzip进行解压缩
     */

    public static byte[] gzipUncompress(byte[] srcBytes) throws IOException {

        byte[] resultByte = null;
        if (srcBytes != null && srcBytes.length != 0) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final ByteArrayInputStream in = new ByteArrayInputStream(srcBytes);
            // The GZIPInputStream constructor reads and checks the header at once, so input that
            // is not gzip throws here, before the loop.
            final GZIPInputStream inflate = new GZIPInputStream(in);

            final byte[] buf = new byte[256];
            int n;
            while ((n = inflate.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            resultByte = out.toByteArray();

        }

        return resultByte;

    }

    /**
     * 使用zip进行压缩
     */

    public static byte[] zipCompress(byte[] srcBytes) throws IOException {

        byte[] resultByte = null;
        if (srcBytes != null && srcBytes.length != 0) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();

            final ZipOutputStream deflate = new ZipOutputStream(out);
            // The payload is stored as one entry named "data"; zipUncompress ignores the name and
            // reads whichever entry comes first.
            deflate.putNextEntry(new ZipEntry("data"));

            deflate.write(srcBytes);
            deflate.close();
            resultByte = out.toByteArray();

        }
        return resultByte;

    }

    /**
     * 使用zip进行解压缩
     */

    public static byte[] zipUncompress(byte[] srcBytes) throws IOException {

        byte[] resultByte = null;
        if (srcBytes != null && srcBytes.length != 0) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final ByteArrayInputStream in = new ByteArrayInputStream(srcBytes);

            final ZipInputStream inflate = new ZipInputStream(in);
            // Positions the stream at the first entry, and later entries are never read; if there
            // is no entry, read returns -1 at once and the result is an empty array.
            inflate.getNextEntry();

            final byte[] buf = new byte[256];
            int n;
            while ((n = inflate.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            resultByte = out.toByteArray();

        }

        return resultByte;

    }

}
