/*
 * Hashing, stream-copying and file-tree helpers for the H5 cache. Digests come back as lowercase
 * hex. getFileMD5 hashes a stream, strStreamMd5 hashes a String's encoded bytes, and md5 hashes a
 * string's chars cut down to bytes, using a shared MessageDigest. write copies between two streams
 * and closes both; renameTo copies one file onto another through it. removeFile and getFileSize
 * walk directory trees recursively.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

class Utils {

    /**
     * Used only by md5 and set up once; it stays null if MD5 is unavailable, in which case md5
     * returns null. The synchronized methods keep two threads from using it at the same time.
     */
    private static MessageDigest sDigest;
    static {
        try {
            sDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Hashes in 16 KB chunks with its own digest instance; returns an empty string when reading
     * fails, after closing the stream.
     */
    public static synchronized String getFileMD5(InputStream in) {
        String md5str = "";
        byte[] buffer = new byte[16 * 1024];
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            do {
                int len = in.read(buffer);
                if (len != -1) {
                    digest.update(buffer, 0, len);
                    continue;
                }
                in.close();
                break;
            } while (true);
            byte[] md5Bytes = digest.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int j = 0; j < md5Bytes.length; j++) {
                // & 0xff turns the signed byte into 0 to 255, and values below 16 get a leading
                // zero, so 0x0a becomes "0a" and each byte gives two hex digits.
                int val = md5Bytes[j] & 0xff;
                if (val < 16) hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            md5str = hexValue.toString();
        } catch (Exception localException) {
            closeQuietly(in);
        }
        return md5str;
    }

    public static synchronized String strStreamMd5(String str) {
        // getBytes uses the platform default charset, so the hash covers the encoded bytes, which
        // are UTF-8 on Android.
        return getFileMD5(str2Stream(str));
    }

    public static synchronized String md5(String inStr) {
        String outStr = null;
        if (sDigest != null && !TextUtils.isEmpty(inStr)) {
            char[] charArray = inStr.toCharArray(); //创建一个空的byte[]用来存取字符的比特数组值
            byte[] byteArray = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) { //char-->byte
                // Keeps only each char's low 8 bits, so U+0141 and "A" (U+0041) give the same
                // byte.
                byteArray[i] = (byte) charArray[i];
            }
            // digest() also resets sDigest, ready for the next call.
            byte[] md5Bytes = sDigest.digest(byteArray);

            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            outStr = hexValue.toString();
        }
        return outStr;
    }

    static void write(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            int len;
            // The loop ends when read stops returning data, and the finally block closes both
            // streams whether or not the copy succeeded.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies from onto to, overwriting to's contents; if from cannot be opened, nothing is
     * written.
     */
    static void renameTo(File from, File to){
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);

            write(in, out);

            // For example, a 1,000-byte source is deleted only if the target also reports 1,000
            // bytes; otherwise it stays in place.
            if (to.length() == from.length()) {
                from.delete();
            }
        } catch (FileNotFoundException e) {
            closeQuietly(in);
            e.printStackTrace();
        }
    }

    static InputStream str2Stream(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void removeFile(File f) {
        removeFile(f, null);
    }

    /**
     * protects holds name fragments, and a file whose name contains any of them is kept. The
     * recursive call passes no list, so the protection applies only when f itself is a file.
     * Directories are emptied of files but not deleted.
     */
    static void removeFile(File f, List<String> protects) {
        if (f.isFile()) {
            if (!match(f.getName(), protects))
                f.delete();
        } else {
            File[] subFiles = f.listFiles();
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    removeFile(subFile);
                }
            }
        }
    }

    private static boolean match(String fileName, List<String> protects) {
        if (protects != null && protects.size() != 0) {
            Iterator<String> iterator = protects.iterator();
            while (iterator.hasNext()) {
                if (fileName.contains(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums file lengths recursively; a directory whose listing returns null counts as 0 bytes.
     */
    static long getFileSize(File f) {
        long size = 0;
        if (f.isFile()) {
            size += f.length();
        } else {
            File[] subFiles = f.listFiles();
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    size += getFileSize(subFile);
                }
            }
        }
        return size;
    }

    /**
     * Formats with the application context's locale, giving text such as "1.5 MB".
     */
    static String getFormattedFileSize(long size) {
        return Formatter.formatFileSize(ContextUtil.get(), size);
    }

    static String getFormattedFileSize(File file) {
        long s1 = System.nanoTime();
        String formatFileSize = Formatter.formatFileSize(ContextUtil.get(), getFileSize(file));
        long s2 = System.nanoTime();
        Logger.i(String.format("get file size cost: %s", TimeUnit.NANOSECONDS.toMillis(s2 - s1)));
        return formatFileSize;
    }

    /**
     * Runs getFileMD5 over a fixed local file and prints the hex digest.
     */
    public static void main(String args[]) throws FileNotFoundException {
        File file = new File("/Users/developer/Desktop/plugin-calcmileage.apk");
        FileInputStream in = new FileInputStream(file);
        String s = getFileMD5(in);
        System.out.println(s);
    }
}
