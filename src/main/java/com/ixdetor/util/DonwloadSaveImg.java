/*
 * donwloadImg stores its context, URL and handler in fields and starts a new thread running
 * saveFileRunnable, which decodes the image from the URL and passes the bitmap to saveFile.
 * saveFile writes the JPEG, posts its path and then broadcasts the media scan. The worker thread
 * reads these fields after the caller has set them, so a second call on the same instance
 * overwrites values that an earlier worker may still be reading.
 */
package com.ixdetor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Downloads an image on a background thread, saves it as a JPEG under DCIM/Camera, posts the saved
 * path to the caller's handler and asks the media scanner to index the file. A failed download or
 * save posts a message whose obj is null.
 */
public class DonwloadSaveImg {

    private static final String TAG = "PictureActivity";
    private String filePath;
    private Bitmap mBitmap;
    private Context context;
    Handler handler;
    private String mSaveMessage = "失败";

    public void donwloadImg(Context contexts, String filePaths, Handler handler) {
        context = contexts;
        filePath = filePaths;
        this.handler = handler;
        new Thread(saveFileRunnable).start();
    }

    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With an empty URL nothing is decoded and saveFile gets the earlier mBitmap,
                // which is null on a fresh instance; a null bitmap makes compress throw, and the
                // generic catch then posts the failure message.
                if (!TextUtils.isEmpty(filePath)) {
                    URL url = new URL(filePath);
                    InputStream inputStream = url.openStream();
                    mBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                saveFile(mBitmap);

                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    };

    public void saveFile(Bitmap bm) throws IOException {
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // A random UUID name keeps repeated saves from overwriting one another in the shared
        // camera folder.
        String fileName =  UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() +"/DCIM/Camera/"+fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // saved stays false if compress or flush throws, so the inner finally deletes the partial
        // file before the exception reaches the runnable's catch.
        boolean saved = false;
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            saved = true;
        } finally {
            try {
                bos.close();
            } finally {
                if (!saved) {
                    myCaptureFile.delete();
                }
            }
        }
        // The path is posted only after the stream is closed, so the receiver reads a complete
        // file.
        Message message = handler.obtainMessage();
        message.obj = myCaptureFile.getAbsolutePath();
        handler.sendMessage(message);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        context.sendBroadcast(intent);

    }

}
