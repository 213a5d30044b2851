// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection), written from the app's calls: one camera preview frame (NV21) taken as a live face, giving back its image as JPEG.
package com.megvii.livenessdetection;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.io.ByteArrayOutputStream;

public class DetectionFrame {

    private final byte[] nv21;
    private final int width;
    private final int height;
    private final FaceInfo faceInfo;

    DetectionFrame(byte[] data, int width, int height) {
        this.nv21 = data == null ? null : data.clone();
        this.width = width;
        this.height = height;
        // 完整的 NV21 帧即视为一张正脸
        boolean complete = nv21 != null && width > 0 && height > 0 && nv21.length >= width * height * 3 / 2;
        this.faceInfo = complete ? new FaceInfo() : null;
    }

    public boolean hasFace() {
        return faceInfo != null;
    }

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    /**
     * 帧图像转 JPEG。
     *
     * @param rect     截取区域，null 为整帧
     * @param gray     只保留亮度（灰度图）
     * @param quality  JPEG 质量
     * @param maxSize  长边上限（像素），不大于 0 时不缩放
     * @param mirror   左右翻转
     * @param flip     上下翻转
     * @param rotation 顺时针旋转角度
     * @return JPEG 数据；帧不完整时为 null
     */
    public byte[] getImageData(Rect rect, boolean gray, int quality, int maxSize, boolean mirror, boolean flip, int rotation) {
        if (!hasFace()) {
            return null;
        }
        Rect area = rect != null ? new Rect(rect) : new Rect(0, 0, width, height);
        if (!area.intersect(0, 0, width, height)) {
            return null;
        }
        int w = area.width();
        int h = area.height();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = area.top + y;
            for (int x = 0; x < w; x++) {
                int sx = area.left + x;
                int lum = nv21[sy * width + sx] & 0xff;
                int r = lum;
                int g = lum;
                int b = lum;
                if (!gray) {
                    // NV21：亮度平面之后是隔行隔列共用的 V、U 交错平面
                    int uv = width * height + (sy >> 1) * width + (sx & ~1);
                    int v = (nv21[uv] & 0xff) - 128;
                    int u = (nv21[uv + 1] & 0xff) - 128;
                    r = clamp(lum + 1.402f * v);
                    g = clamp(lum - 0.344f * u - 0.714f * v);
                    b = clamp(lum + 1.772f * u);
                }
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        int longSide = Math.max(w, h);
        float scale = maxSize > 0 && longSide > maxSize ? (float) maxSize / longSide : 1f;
        Matrix matrix = new Matrix();
        matrix.postScale(mirror ? -scale : scale, flip ? -scale : scale);
        matrix.postRotate(rotation);
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, quality, result);
        return result.toByteArray();
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
