/*
 * Copies or logs a fixed set of Exif tags between image files through the platform ExifInterface.
 * Both methods walk TAGS and skip tags the source lacks. Any failure becomes an error log, so
 * callers never see an exception. BitmapUtil calls the copy after re-encoding a bitmap, so
 * orientation, camera and GPS fields carry over to the rewritten JPEG.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.media.ExifInterface;
import android.text.TextUtils;

/**
 * 图片 Exif 信息的复制与打印
 */
public class ExifInterfaceUtil {

    private static final String TAG = "ExifInterfaceUtil";

    /**
     * Only these tags are copied or logged; every other tag keeps whatever the destination encoder
     * wrote.
     */
    private static final String[] TAGS = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD,
    };

    /**
     * 把源图的 Exif 信息写到目标 JPEG 文件，失败时只打印日志
     */
    public static void copyExifInfoByFilePath(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return;
        }
        try {
            // ExifInterface reads the file when it is constructed, so an unreadable path throws
            // here and nothing is written.
            ExifInterface src = new ExifInterface(srcPath);
            ExifInterface dst = new ExifInterface(dstPath);
            for (String tag : TAGS) {
                String value = src.getAttribute(tag);
                // Skipping absent tags leaves the destination's own value for that tag instead of
                // clearing it.
                if (value != null) {
                    dst.setAttribute(tag, value);
                }
            }
            // saveAttributes rewrites the destination file; without it the setAttribute changes
            // stay in memory only.
            dst.saveAttributes();
        } catch (Exception e) {
            LogUtil.e(TAG, "copy exif failed: " + srcPath + " -> " + dstPath, e);
        }
    }

    public static void logExifInfoByFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            // Starts with the path so each log entry names its file, followed by one tag=value
            // line per tag that is present.
            StringBuilder sb = new StringBuilder(path);
            for (String tag : TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) {
                    sb.append('\n').append(tag).append('=').append(value);
                }
            }
            LogUtil.d(TAG, sb.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "read exif failed: " + path, e);
        }
    }
}
