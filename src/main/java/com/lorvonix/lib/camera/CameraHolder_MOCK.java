/*
 * Serves camera frames and photos from the picture file named by the PICTURE system property.
 * startPreview reads and decodes the file once, shows it in the ImageView and converts it to an
 * NV21 frame; the frames Runnable then resends that frame on the main-looper Handler every
 * FRAME_INTERVAL ms until stopPreview. takePhoto posts the file back as JPEG. isPreviewStarted
 * gates both the frame loop and takePhoto, and CameraHolder.create returns this class whenever
 * hasPicture() is true.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorvonix.lib.camera.geometry.OrientedSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Used below SDK 11, and in place of the device camera when the system property
 * stub.camera.picture names a picture file (替身相机): then there is a back (0) and a front (1)
 * camera, the preview shows that picture and hands it on as NV21 frames, and a photo is that
 * picture as JPEG. Without the property every operation does nothing: nothing is ever started,
 * the camera list is empty and there is no preview size.
 */
public class CameraHolder_MOCK extends CameraHolder {

    /**
     * 替身相机画面所在的图片文件
     */
    public static final String PICTURE = "stub.camera.picture";
    /**
     * Milliseconds between frames, about 10 frames per second.
     */
    private static final int FRAME_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraObj cameraObj;
    private ImageView preview;
    private int windowOrient;
    private OrientedSize previewSize;
    private byte[] frame;
    private PreviewCallback previewCallback;
    private PhotoTask photoTask;
    private boolean isPreviewStarted = false;

    /**
     * Read on every call, so setting or clearing the property changes later create() and
     * getCameraList results; null or empty means no picture.
     */
    static boolean hasPicture() {
        return !TextUtils.isEmpty(System.getProperty(PICTURE));
    }

    @NonNull
    public static List<CameraObj> getCameraList() {
        List<CameraObj> list = new ArrayList<>();
        if (hasPicture()) {
            list.add(new CameraObj(0));
            list.add(new CameraObj(1));
        }
        return list;
    }

    @NonNull
    @Override
    public View createPreview(Context context) {
        // A view (blank until the stand-in preview shows its picture) is returned so that layout
        // code always has a non-null view to add.
        if (preview == null) {
            preview = new ImageView(context);
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return preview;
    }

    @Override
    public void setCameraObj(CameraObj camera) {
        this.cameraObj = camera;
    }

    @Override
    public void startPreview() {
        // A second start is ignored, so only one frame loop is ever posted.
        if (cameraObj == null || isPreviewStarted || !hasPicture()) {
            return;
        }
        // An unreadable file yields an empty array, which does not decode, so preview stays off.
        byte[] bytes = readPicture();
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (picture == null) {
            return;
        }
        // NV21 needs even sides
        int w = picture.getWidth() & ~1;
        int h = picture.getHeight() & ~1;
        // Clearing the low bit drops an odd last column or row, e.g. a 641x481 picture gives a
        // 640x480 frame.
        frame = toNv21(picture, w, h);
        // The size uses the orientation at start; a later setDisplayOrientation applies only at
        // the next start.
        previewSize = new OrientedSize(w, h, windowOrient);
        if (preview != null) {
            preview.setImageBitmap(picture);
        }
        isPreviewStarted = true;
        // The first frame is sent on a later main-looper pass, not inside startPreview.
        handler.post(frames);
    }

    private final Runnable frames = new Runnable() {
        @Override
        public void run() {
            // Checking the flag ends the loop even for a run already posted when stopPreview was
            // called.
            if (isPreviewStarted) {
                if (previewCallback != null) {
                    // Each callback gets its own copy, so a receiver that edits the bytes does not
                    // change later frames.
                    previewCallback.onPreviewFrame(frame.clone(), previewSize);
                }
                handler.postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    /**
     * Builds a w*h luma plane followed by interleaved V,U pairs, one pair per 2x2 block; e.g. w=4,
     * h=2 gives 8 luma bytes and 4 chroma bytes, 12 in all.
     */
    private static byte[] toNv21(Bitmap picture, int w, int h) {
        int[] argb = new int[w * h];
        picture.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                nv21[y * w + x] = (byte) clamp(0.299f * r + 0.587f * g + 0.114f * b);
                // Chroma is sampled only from the top-left pixel of each 2x2 block.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // Row y>>1 of the half-height chroma plane holds w bytes; e.g. w=4, h=2: pixel
                    // (0,0) writes bytes 8 and 9, pixel (2,0) writes 10 and 11.
                    int uv = w * h + (y >> 1) * w + x;
                    nv21[uv] = (byte) clamp(0.5f * r - 0.419f * g - 0.081f * b + 128);
                    nv21[uv + 1] = (byte) clamp(-0.169f * r - 0.331f * g + 0.5f * b + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(float value) {
        // The cast truncates, e.g. 127.9 becomes 127; values outside 0..255 are pinned to the
        // ends.
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    @Override
    public void stopPreview() {
        // The ImageView keeps showing the picture; only frames and the preview size stop.
        isPreviewStarted = false;
        handler.removeCallbacks(frames);
        previewSize = null;
    }

    @Override
    public boolean isPreviewStarted() {
        return isPreviewStarted;
    }

    @Override
    public void setDisplayOrientation(int orient) {
        // Only stored; used for previewSize at the next startPreview.
        windowOrient = orient;
    }

    @Override
    public void setDisplaySize(OrientedSize size) {
        // ignore
    }

    @Override
    public void setRecordTask(@NonNull RecordTask task) {
        // ignore
    }

    @Override
    public void setPhotoTask(@NonNull PhotoTask task) {
        // Kept as is, even while previewing, and handed back with each photo.
        this.photoTask = task;
    }

    @Override
    public OrientedSize getPreviewSize() {
        return previewSize;
    }

    @Override
    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    @Override
    public void takePhoto(final PhotoCallback photoCallback) {
        // No-op unless preview runs; a null callback is skipped.
        if (!isPreviewStarted || photoCallback == null) {
            return;
        }
        // Both callbacks come later on the main looper, onPhotoTaken first, in the same order as
        // the shutter and JPEG callbacks of CameraHolder_11.
        handler.post(new Runnable() {
            @Override
            public void run() {
                photoCallback.onPhotoTaken(photoTask);
                photoCallback.onPhotoReady(photoTask, readJpeg());
            }
        });
    }

    /**
     * 图片文件本身（JPEG 时原样，带着 Exif），其他格式转为 JPEG
     */
    private static byte[] readJpeg() {
        byte[] bytes = readPicture();
        // A file starting with the JPEG marker bytes is returned unchanged.
        if (bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return bytes;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A file that does not decode gives an empty array.
        if (picture != null) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return out.toByteArray();
    }

    private static byte[] readPicture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Read errors leave whatever was read so far, possibly nothing; the stream is closed by
        // try-with-resources.
        try (InputStream in = new FileInputStream(new File(System.getProperty(PICTURE)))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // 读不到时没有画面
        }
        return out.toByteArray();
    }

    @Override
    public void startRecord(RecordCallback recordCallback) {
        // ignore
    }

    @Override
    public void stopRecord() {
        // ignore
    }

    @Override
    public boolean isRecordStarted() {
        // Recording never starts here.
        return false;
    }

    @Override
    public void autoFocus() {
        // ignore
    }
}
