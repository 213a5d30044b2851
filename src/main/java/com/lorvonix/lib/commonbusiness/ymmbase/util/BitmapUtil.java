/*
 * Decodes images from content URIs within a size bound and writes bitmaps out as JPEG.
 * decodeWithMaxSize opens the URI twice. The first pass reads only the bounds to choose a
 * power-of-two sample size, and the second decodes with that sample, then scales exactly if the
 * result is still too big. addExifInfo compresses to the destination, then copies selected Exif
 * tags through ExifInterfaceUtil when both URIs are file paths.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片解码与保存
 */
public class BitmapUtil {

    /**
     * 把 bitmap 以 JPEG 写入 dst，并带上 src 原图的 Exif 信息（两者都是文件时）
     */
    public static void addExifInfo(Context context, Bitmap bitmap, Uri src, Uri dst) {
        if (bitmap == null || dst == null) {
            return;
        }
        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(dst);
            if (os != null) {
                // The output is always JPEG at quality 90, whatever the destination's extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns before the Exif step, so tags are never written onto a file whose encoding
            // failed.
            return;
        } finally {
            GS_IO.close(os);
        }
        // This runs after the stream is closed in finally, so the JPEG is fully on disk before
        // ExifInterface rewrites it.
        if (src != null && ContentResolver.SCHEME_FILE.equals(src.getScheme())
                && ContentResolver.SCHEME_FILE.equals(dst.getScheme())) {
            ExifInterfaceUtil.copyExifInfoByFilePath(src.getPath(), dst.getPath());
        }
    }

    /**
     * 解码图片，宽高都不超过 maxSize（按比例缩小）；读不到时抛 FileNotFoundException，无法解码时返回 null
     */
    public static Bitmap decodeWithMaxSize(Context context, Uri uri, int maxSize) throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            GS_IO.close(is);
        }
        int sample = 1;
        if (maxSize > 0) {
            // Doubles the sample while halving once more would still leave a side at or above
            // maxSize. Example: 4000x3000 with maxSize 1000 checks 2000 (sample becomes 2), then
            // 1000 (sample becomes 4), then 500 and 375 and stops, so the image decodes at
            // 1000x750.
            while (options.outWidth / (sample * 2) >= maxSize || options.outHeight / (sample * 2) >= maxSize) {
                sample *= 2;
            }
        }
        // A fresh Options object drops inJustDecodeBounds, so this pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        is = resolver.openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            GS_IO.close(is);
        }
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sampling only reduces by powers of two, so an image still too large is scaled by the
        // smaller ratio, which keeps the aspect ratio. Example: 1200x900 with maxSize 1000 scales
        // by 0.833 to 1000x750.
        if (width > maxSize || height > maxSize) {
            float scale = Math.min((float) maxSize / width, (float) maxSize / height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            // createScaledBitmap can return the same object, and recycling it would then destroy
            // the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
