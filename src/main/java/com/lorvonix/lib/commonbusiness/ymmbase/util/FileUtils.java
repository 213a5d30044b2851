/*
 * Builds named cache subdirectories under one root and writes byte arrays to files. getCacheRoot
 * prefers the external cache when external storage is writable and falls back to the internal
 * cache. getCacheDirPath creates the subdirectory on demand and returns its absolute path. The
 * upload and temp paths read the global context from ContextUtil, so it must be set first.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用缓存目录：外部缓存目录可用时用它，否则用内部缓存目录
 */
public class FileUtils {

    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_UPLOAD = "upload";
    private static final String DIR_TEMP = "temp";
    private static final String TEMP_FILE_NAME = "tmp";

    private static File getCacheRoot(Context context) {
        File dir = null;
        if (hasExternalSdcard(true)) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // is the fallback.
        return dir != null ? dir : context.getCacheDir();
    }

    private static String getCacheDirPath(Context context, String name) {
        File dir = new File(getCacheRoot(context), name);
        // The directory is created on each call if missing, so deleting it between calls does no
        // harm.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 图片等下载缓存目录
     */
    public static String getDownloadCacheDirPath(Context context) {
        return getCacheDirPath(context, DIR_DOWNLOAD);
    }

    /**
     * 上传缓存目录
     */
    public static String getUploadCacheDirPath() {
        return getCacheDirPath(ContextUtil.get(), DIR_UPLOAD);
    }

    /**
     * 临时文件目录
     */
    public static String getTempPath() {
        return getCacheDirPath(ContextUtil.get(), DIR_TEMP);
    }

    /**
     * 临时文件路径，也用作临时文件名前缀（如 getTempFilePath() + "x.jpg"）
     */
    public static String getTempFilePath() {
        // No separator follows the prefix: with the temp directory at <temp>, appending "x.jpg"
        // gives <temp>/tmpx.jpg.
        return getTempPath() + File.separator + TEMP_FILE_NAME;
    }

    /**
     * 外部存储是否已挂载；needWritable 为 true 时只读挂载也算不可用
     */
    public static boolean hasExternalSdcard(boolean needWritable) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        // Example: a read-only mount returns true when needWritable is false and false when it is
        // true.
        return !needWritable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * 字节写入文件（覆盖），返回是否成功
     */
    public static boolean byte2File(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Creates missing parent directories, so a path inside a new folder can still be written.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so its old content is replaced, not
            // appended to.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing runs after the return value is chosen, and close errors are swallowed, so
            // they never change the result.
            GS_IO.close(fos);
        }
    }
}
