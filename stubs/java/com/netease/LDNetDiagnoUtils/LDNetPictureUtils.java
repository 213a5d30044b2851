// Stand-in for the NetEase network diagnosis library (com.netease.LDNetDiagnoUtils), written from the app's calls: saves a ScrollView's whole content as a PNG picture.
package com.netease.LDNetDiagnoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LDNetPictureUtils {

    /** 存到应用的图片目录（无外部存储时为 files 目录），返回文件；未布局或写入失败时返回 null */
    public static File scrollviewContent2Png(Context context, ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = scrollView.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, scrollView.getScrollY());
        scrollView.draw(canvas);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "ldnet_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e("LDNetPictureUtils", "save failed", e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
