/*
 * Converts Drawables to Bitmaps and back, masks bitmaps to rounded corners and writes bitmaps to
 * files. BitmapDrawables get their resources from LibUtilApplication's context when it is set,
 * otherwise from system resources. drawableToBitmap backs the Drawable overloads: it reuses a
 * BitmapDrawable's bitmap or draws any other Drawable onto a new canvas. A null input passes
 * through each step as null.
 */
package com.lorvonix.lib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具
 */
public class BitmapUtils {

    private static Resources resources() {
        return LibUtilApplication.mContext != null ? LibUtilApplication.mContext.getResources() : Resources.getSystem();
    }

    public static Drawable getDrawableFromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(resources(), bitmap);
    }

    /**
     * 圆角位图，radius 单位px
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 has an alpha channel, so the cut-off corners can be transparent; the result is
        // a new bitmap.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was painted, so the mask
        // must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Drawable getRoundedCornerBitmap(Drawable drawable, float radius) {
        return getDrawableFromBitmap(getRoundedCornerBitmap(drawableToBitmap(drawable), radius));
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; 1 is used instead because createBitmap
        // rejects sizes of zero or less.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void saveDrawable(Drawable drawable, String dir, String name, Bitmap.CompressFormat format) {
        saveBitmap(drawableToBitmap(drawable), dir, name, format);
    }

    /**
     * 保存到 dir/name，目录不存在时创建
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String name, Bitmap.CompressFormat format) {
        if (bitmap == null || dir == null || name == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // If the folder can't be created, the FileOutputStream constructor throws
            // FileNotFoundException, which the IOException handler below catches.
            folder.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(folder, name));
            // Quality 100; the PNG format ignores the quality value.
            bitmap.compress(format, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the file is closed even when compress or flush throws.
            FileUtils.closeQuietly(fos);
        }
    }
}
