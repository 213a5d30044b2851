/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a file's bytes or of a
 * string's UTF-8 bytes. The path and File overloads open the file and hand the stream to the
 * InputStream overload, which creates its own MessageDigest on each call. md5 instead reuses one
 * static digest under the class lock.
 */
package com.lorvonix.lib.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Stays null if the platform has no MD5, and md5 then returns null for every input.
     */
    private static MessageDigest sDigest;

    static {
        try {
            sDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String getFileMD5(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return getFileMD5(file);
        } else {
            return null;
        }
    }

    public static String getFileMD5(File file) {
        String md5 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // A missing file gives null; the stream overload closes the stream itself.
            md5 = getFileMD5(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String getFileMD5(InputStream inputStream) {
        MessageDigest digest = null;
        byte buffer[] = new byte[16384];
        int len;
        String md5 = "";
        // Any read error returns "" rather than null, so callers see two different failure values.
        try {
            digest = MessageDigest.getInstance("MD5");
            while ((len = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            inputStream.close();
        } catch (Exception e) {
            FileUtils.closeQuietly(inputStream);
            return md5;
        }
        byte[] md5Bytes = digest.digest();

        if (md5Bytes != null && md5Bytes.length > 0) {
            // Signum 1 keeps the value positive, and leading zero nibbles are padded, so the
            // result is always 32 hex characters.
            md5 = String.format("%032x", new BigInteger(1, md5Bytes));
        } else {
            md5 = null;
        }

        return md5;
    }

    public static String md5(String inStr) {

        if (sDigest == null) {
            return null;
        }

        if (TextUtils.isEmpty(inStr)) {
            return null;
        }

        String value = null;

        // The UTF-8 bytes, so ASCII text hashes as before and every other character counts whole.
        byte[] byteArray = inStr.getBytes(Charset.forName("UTF-8"));
        byte[] md5Bytes;
        synchronized (MD5Util.class) {
            // MessageDigest keeps state between calls, so the lock stops two threads from mixing
            // their input; digest resets it for the next caller.
            md5Bytes = sDigest.digest(byteArray);
        }
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and then "ff";
            // the value 10 gives "a", which the padding turns into "0a".
            int val = (md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        value = hexValue.toString();

        return value;
    }
}
